/*
 * Routes the dialog's negative button to the ConfirmDialog listener's onCancel, reading the
 * listener at click time and skipping it when null.
 */
package com.rensato.prostate.Ui.Dialog;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog dialog;

    NegativeClickListener(ConfirmDialog _dialog) {
        dialog = _dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onCancel();
        }
    }
}
