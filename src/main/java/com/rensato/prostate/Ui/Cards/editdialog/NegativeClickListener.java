/*
 * Reports a negative pick for the fixed step; MoodDialog then opens the negative detail grid,
 * using the edit variant for EDIT_MOOD_SELECTION.
 */
package com.rensato.prostate.Ui.Cards.editdialog;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final MoodDialogCallbacks callbacks;
    final MoodDialog.MoodStep step;

    NegativeClickListener(MoodDialogCallbacks callbacks, MoodDialog.MoodStep step) {
        this.callbacks = callbacks;
        this.step = step;
    }

    @Override
    public void onClick(View v) {
        callbacks.onMoodLevelSelected(MoodDialog.MoodLevel.MOOD_NEGATIVE, step);
    }
}
