/*
 * Click handler that sends any click on its view straight to the do fragment's onPostponeClicked;
 * the view is unused.
 */
package com.rensato.prostate.Ui.Dialog.Medication;

import android.view.View;

class DoFragmentPostponeListener implements View.OnClickListener {
    final HSMedicationDoFragment fragment;

    DoFragmentPostponeListener( HSMedicationDoFragment fragment ) {
        this.fragment = fragment;
    }

    public void onClick( View view ) {
        fragment.onPostponeClicked();
    }
}
