/*
 * Click handler for the text-entry save button. On each click it reads the field's current content
 * and passes it to onSave together with the bound action.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

class TextEntrySaveListener implements View.OnClickListener {
    final EditText input;
    final MedicationTextEntryCallback callback;
    final MedicationDialog.MedicationAction selection;

    TextEntrySaveListener(EditText input, MedicationTextEntryCallback callback, MedicationDialog.MedicationAction selection) {
        this.input = input;
        this.callback = callback;
        this.selection = selection;
    }

    @Override
    public void onClick(View v) {
        // This is the field's live Editable, not a String copy, so later edits still change it.
        // Call toString if a fixed value is needed.
        Editable text = input.getText();
        callback.onSave(selection, text);
    }
}
