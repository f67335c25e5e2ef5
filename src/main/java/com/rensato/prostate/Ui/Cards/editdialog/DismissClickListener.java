/*
 * Click handler that reports the text input was closed; MoodDialog answers by dismissing the whole
 * dialog.
 */
package com.rensato.prostate.Ui.Cards.editdialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MoodInputCallbacks callbacks;

    DismissClickListener(MoodInputCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(View v) {
        callbacks.onInputClosed();
    }
}
