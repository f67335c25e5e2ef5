/*
 * Forwards a tap on the missed button to onMissed with the action fixed at construction, so the
 * dialog knows whether the tap came from the add card or the edit card.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

import android.view.View;

class MedicationMissedClickListener
        implements View.OnClickListener{

    final MedicationCardListener listener;

    final MedicationDialog.MedicationAction action;

    MedicationMissedClickListener(MedicationCardListener listener, MedicationDialog.MedicationAction action) {
        this.listener = listener;
        this.action = action;
    }

    @Override
    public void onClick(View v) {

        listener.onMissed(action);
    }
}
