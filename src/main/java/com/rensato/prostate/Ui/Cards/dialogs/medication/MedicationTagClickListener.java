/*
 * Turns a tap into addMedication, using the tapped view's tag as the name and the action fixed at
 * construction. A view whose tag is missing or not a String is ignored.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

import android.view.View;

class MedicationTagClickListener
        implements View.OnClickListener {

    final MedicationDialogListener listener;

    final MedicationDialog.MedicationAction action;

    MedicationTagClickListener(MedicationDialogListener listener, MedicationDialog.MedicationAction action) {
        this.listener = listener;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();

        if (tag instanceof String) {
            String name = (String) tag;

            listener.addMedication(action, name);
        }
    }
}
