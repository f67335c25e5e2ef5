/*
 * Routes the dialog's positive button to the ConfirmDialog listener's onConfirm; the listener is
 * read at click time and skipped when null.
 */
package com.rensato.prostate.Ui.Dialog;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog dialog;

    PositiveClickListener(ConfirmDialog _dialog) {
        dialog = _dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onConfirm();
        }
    }
}
