package com.rensato.prostate.Ui.Cards.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for Dialog close broadcast. Closes the dialog associated in
 * the constructor.
 */
class CloseDialogReceiver extends BroadcastReceiver {
    final BroadcastCloseDialog dialog;

    CloseDialogReceiver(BroadcastCloseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // The registered filter only lets this action through, so this check repeats it.
        if (intent.getAction().equals("ACTION_CLOSE_DIALOG")) {
            dialog.dismiss();
        }
    }
}
