/*
 * Click handler for the missed-medication cancel button. The cancel button maps to the listener's
 * onDismiss, while the back button maps to onCancel.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

import android.view.View;

class MissedMedicationCancelListener implements View.OnClickListener {
    final MedicationDialogListener dialog;

    MissedMedicationCancelListener(MedicationDialogListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onDismiss();
    }
}
