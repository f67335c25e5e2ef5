/*
 * Click handler for the mood dialog's back button. It only forwards the click to the callback's
 * onBack.
 */
package com.rensato.prostate.Ui.Cards.editdialog;

import android.view.View;

class MoodBackListener implements View.OnClickListener {
    final MoodSelectionCallback callback;

    MoodBackListener(MoodSelectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onBack();
    }
}
