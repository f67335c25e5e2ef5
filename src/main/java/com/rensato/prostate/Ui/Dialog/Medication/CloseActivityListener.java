/*
 * Click handler for the close fragment that casts the fragment's host to
 * HSMedicationDialogActivity and asks it to finish and refresh.
 */
package com.rensato.prostate.Ui.Dialog.Medication;

import android.view.View;

class CloseActivityListener implements View.OnClickListener {
    final HSMedicationCloseFragment fragment;

    CloseActivityListener( HSMedicationCloseFragment fragment ) {
        this.fragment = fragment;
    }

    public void onClick( View view ) {
        // The fragment must be attached to an HSMedicationDialogActivity when the click arrives.
        HSMedicationDialogActivity activity = (HSMedicationDialogActivity)(fragment.getActivity());

        activity.finishAndRefresh();
    }
}
