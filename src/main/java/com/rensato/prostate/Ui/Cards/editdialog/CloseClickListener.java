/*
 * Click handler that closes the mood dialog through its callbacks, whichever view was clicked.
 */
package com.rensato.prostate.Ui.Cards.editdialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final MoodDialogCallbacks callbacks;

    CloseClickListener(MoodDialogCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(View v) {
        callbacks.onClose();
    }
}
