/*
 * On click, reads the field through EntryDialogs.readText and submits it, with the step fixed at
 * construction, to onTextSubmitted, which in MoodDialog saves or edits the entry and then
 * dismisses.
 */
package com.rensato.prostate.Ui.Cards.editdialog;

import android.view.View;
import android.widget.EditText;

class ConfirmTextClickListener implements View.OnClickListener {
    final EditText editText;
    final MoodInputCallbacks callbacks;
    final MoodDialog.MoodStep step;

    ConfirmTextClickListener(EditText editText, MoodInputCallbacks callbacks, MoodDialog.MoodStep step) {
        this.editText = editText;
        this.callbacks = callbacks;
        this.step = step;
    }

    @Override
    public void onClick(View v) {
        String text = EntryDialogs.readText(editText);
        callbacks.onTextSubmitted(text, step);
    }
}
