/*
 * Action handler for the sync-failure snackbar's ok button; it dismisses the snackbar stored on
 * the receiver's fragment.
 */
package com.rensato.prostate.Ui.Storylines;

import android.view.View;

class SnackbarDismissListener implements View.OnClickListener {
    final SyncReceiver receiver;

    SnackbarDismissListener(SyncReceiver syncReceiver) {
        this.receiver = syncReceiver;
    }

    @Override
    public void onClick(View view) {
        this.receiver.fragment.snackbar.dismiss();
    }
}
