/*
 * Click handler for the mood dialog's cancel button. It only forwards the click to the callback's
 * onCancel.
 */
package com.rensato.prostate.Ui.Cards.editdialog;

import android.view.View;

class MoodCancelListener implements View.OnClickListener {
    final MoodSelectionCallback callback;

    MoodCancelListener(MoodSelectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onCancel();
    }
}
