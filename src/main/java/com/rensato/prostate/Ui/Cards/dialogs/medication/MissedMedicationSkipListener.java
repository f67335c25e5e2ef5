/*
 * Click handler for the skip button. It calls the listener's addMedication with the bound action
 * and a null second argument instead of a grid choice.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

import android.view.View;

class MissedMedicationSkipListener implements View.OnClickListener {
    final MedicationDialogListener dialog;
    final MedicationDialog.MedicationAction selection;

    MissedMedicationSkipListener(MedicationDialogListener dialog, MedicationDialog.MedicationAction selection) {
        this.dialog = dialog;
        this.selection = selection;
    }

    @Override
    public void onClick(View v) {
        dialog.addMedication(selection, null);
    }
}
