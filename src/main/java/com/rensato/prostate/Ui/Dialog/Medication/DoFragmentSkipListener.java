/*
 * Click handler that sends any click on its view straight to the do fragment's onSkipClicked; the
 * view is unused.
 */
package com.rensato.prostate.Ui.Dialog.Medication;

import android.view.View;

class DoFragmentSkipListener implements View.OnClickListener {
    final HSMedicationDoFragment fragment;

    DoFragmentSkipListener( HSMedicationDoFragment fragment ) {
        this.fragment = fragment;
    }

    public void onClick( View view ) {
        fragment.onSkipClicked();
    }
}
