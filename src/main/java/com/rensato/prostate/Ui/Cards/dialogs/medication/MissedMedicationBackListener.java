/*
 * Click handler for the missed-medication back button. It forwards the click to the listener's
 * onCancel, not to any back method.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

import android.view.View;

class MissedMedicationBackListener implements View.OnClickListener {
    final MedicationDialogListener dialog;

    MissedMedicationBackListener(MedicationDialogListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onCancel();
    }
}
