/*
 * Prepares an already-inflated text-entry view for one medication action. The edit field is
 * prefilled with the existing text, and the back, cancel and save buttons are wired to the
 * callback. The identifier is shown in the name view.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rensato.prostate.R;

public class TextEntryMedicationDialog {
    public static void show(
            final MedicationDialog.MedicationAction action,
            final View root,
            final String identifier,
            final String existingDocument,
            final MedicationTextEntryCallback mtec
    ) {
        // The cast requires the edit_text view to be an EditText; any other view type throws a
        // ClassCastException here.
        final EditText activeTextView = (EditText) root.findViewById(R.id.edit_text);
        activeTextView.setText(existingDocument);

        root.findViewById(R.id.dialog_text_entry_medication_back_button).setOnClickListener(new TextEntryBackListener(mtec));
        root.findViewById(R.id.dialog_text_entry_medication_cancel_button).setOnClickListener(new TextEntryCancelListener(mtec));
        // The save listener holds the EditText and reads its text only on click, so edits made
        // after show are what get saved.
        root.findViewById(R.id.dialog_text_entry_medication_save_button).setOnClickListener(new TextEntrySaveListener(activeTextView, mtec, action));

        final TextView name = (TextView) root.findViewById(R.id.name);
        name.setText(identifier);
    }
}
