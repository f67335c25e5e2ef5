/*
 * Click handler that calls the do fragment's onTakenClicked, the same call DoFragmentTakenListener
 * makes; the view is unused.
 */
package com.rensato.prostate.Ui.Dialog.Medication;

import android.view.View;

class DoFragmentTakenAltListener implements View.OnClickListener {
    final HSMedicationDoFragment fragment;

    DoFragmentTakenAltListener( HSMedicationDoFragment fragment ) {
        this.fragment = fragment;
    }

    public void onClick( View view ) {
        fragment.onTakenClicked();
    }
}
