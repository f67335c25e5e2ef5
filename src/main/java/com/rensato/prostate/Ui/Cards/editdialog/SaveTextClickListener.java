/*
 * On click, reads the field through EntryDialogs.readText and passes it to onNoteChanged with the
 * fixed step; MoodDialog keeps it as the pending note and goes back without saving.
 */
package com.rensato.prostate.Ui.Cards.editdialog;

import android.view.View;
import android.widget.EditText;

class SaveTextClickListener implements View.OnClickListener {
    final EditText editText;
    final MoodInputCallbacks callbacks;
    final MoodDialog.MoodStep step;

    SaveTextClickListener(EditText editText, MoodInputCallbacks callbacks, MoodDialog.MoodStep step) {
        this.editText = editText;
        this.callbacks = callbacks;
        this.step = step;
    }

    @Override
    public void onClick(View v) {
        String text = EntryDialogs.readText(editText);
        callbacks.onNoteChanged(text, step);
    }
}
