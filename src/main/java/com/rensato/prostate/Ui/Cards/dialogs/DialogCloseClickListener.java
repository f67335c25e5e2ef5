/*
 * Forwards a tap on a list dialog's close button to the CardDialogListener's onClose. CardDialogs
 * attaches it to dialog_close_button.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.view.View;

class DialogCloseClickListener
        implements View.OnClickListener {

    final CardDialogListener listener;

    DialogCloseClickListener(CardDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        listener.onClose();
    }
}
