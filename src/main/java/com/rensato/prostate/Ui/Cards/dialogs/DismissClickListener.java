/*
 * Click handler that dismisses its OtherMedicationInfoDialog. One instance serves both the okay
 * button and the cross.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final OtherMedicationInfoDialog dialog;

    DismissClickListener(OtherMedicationInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
