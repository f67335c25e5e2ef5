/*
 * Opens the other-medication info dialog when the header's info icon is tapped, using the context
 * held by the MedicationHeaderHolder that set this listener.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.view.View;

import com.rensato.prostate.Ui.Cards.dialogs.OtherMedicationInfoDialog;

class InfoClickListener implements View.OnClickListener {
    final MedicationHeaderHolder holder;

    InfoClickListener(MedicationHeaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Launch an info dialog
        OtherMedicationInfoDialog dialog = new OtherMedicationInfoDialog(holder.context);
        dialog.show();
    }
}
