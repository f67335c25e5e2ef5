/*
 * Card dialog that dismisses itself when an ACTION_CLOSE_DIALOG broadcast arrives. The receiver is
 * registered in onStart and unregistered in onStop, so only started dialogs react, and
 * sendCloseBroadcast closes every such dialog at once.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Adds behavior for closing dialogs when the close dialog broadcast is received.
 */
public class  BroadcastCloseDialog extends BaseCardDialog {
    private BroadcastReceiver closeReceiver = new CloseDialogReceiver(this);
    private IntentFilter closeFilter;

    public BroadcastCloseDialog(Context ctx) {
        super(ctx);
    }

    @Override
    public void onSelectionClicked() { }

    @Override
    protected void onStart() {
        super.onStart();
        getContext().registerReceiver(closeReceiver, getCloseFilter());
    }

    @Override
    protected void onStop() {
        super.onStop();
        getContext().unregisterReceiver(closeReceiver);
    }

    public static void sendCloseBroadcast(Context ctx) {
        Intent intent = new Intent();
        // This action string must match the one in getCloseFilter and CloseDialogReceiver.
        intent.setAction("ACTION_CLOSE_DIALOG");
        ctx.sendBroadcast(intent);
    }

    /**
     * The filter is built once and reused across start and stop cycles.
     */
    private IntentFilter getCloseFilter() {
        if (closeFilter == null) {
            closeFilter = new IntentFilter();
            closeFilter.addAction("ACTION_CLOSE_DIALOG");
        }
        return closeFilter;
    }
}
