/*
 * Click handler that sends any click on its view straight to the do fragment's onMissedClicked;
 * the view is unused.
 */
package com.rensato.prostate.Ui.Dialog.Medication;

import android.view.View;

class DoFragmentMissedListener implements View.OnClickListener {
    final HSMedicationDoFragment fragment;

    DoFragmentMissedListener( HSMedicationDoFragment fragment ) {
        this.fragment = fragment;
    }

    public void onClick( View view ) {
        fragment.onMissedClicked();
    }
}
