/*
 * Forwards a tap on the medication card's close button to the MedicationCardListener's onClose.
 * MedicationCardBinder attaches it to close_button.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

import android.view.View;

class MedicationCloseClickListener
        implements View.OnClickListener{

    final MedicationCardListener listener;

    MedicationCloseClickListener(MedicationCardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        listener.onClose();
    }
}
