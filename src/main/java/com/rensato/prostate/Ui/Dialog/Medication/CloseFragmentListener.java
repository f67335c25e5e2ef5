/*
 * Click handler that sends any click on its view straight to the close fragment's finishActivity;
 * the view is unused.
 */
package com.rensato.prostate.Ui.Dialog.Medication;

import android.view.View;

class CloseFragmentListener implements View.OnClickListener {
    final HSMedicationCloseFragment fragment;

    CloseFragmentListener( HSMedicationCloseFragment fragment ) {
        this.fragment = fragment;
    }

    public void onClick( View view ) {
        fragment.finishActivity();
    }
}
