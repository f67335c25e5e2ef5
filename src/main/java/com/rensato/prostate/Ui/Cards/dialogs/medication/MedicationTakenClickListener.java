/*
 * Forwards a tap on the taken button to onTaken with the action fixed at construction, so the
 * dialog can create a new entry or update the selected one.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

import android.view.View;

class MedicationTakenClickListener
        implements View.OnClickListener{

    final MedicationCardListener listener;

    final MedicationDialog.MedicationAction action;

    MedicationTakenClickListener(MedicationCardListener listener, MedicationDialog.MedicationAction action) {
        this.listener = listener;
        this.action = action;
    }

    @Override
    public void onClick(View v) {

        listener.onTaken(action);

    }
}
