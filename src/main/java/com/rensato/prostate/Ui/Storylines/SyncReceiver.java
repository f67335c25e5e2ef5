/*
 * Reacts to storyline sync broadcasts. An all-sync action triggers scheduleAlarm. Otherwise a set
 * failure flag shows an indefinite snackbar with an ok button, and any other broadcast reloads
 * data and sets syncRequested.
 */
package com.rensato.prostate.Ui.Storylines;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

class SyncReceiver extends BroadcastReceiver {


    final FiveDaysStorylinesFragment fragment;

    SyncReceiver(FiveDaysStorylinesFragment fiveDaysStorylinesFragment) {
        this.fragment = fiveDaysStorylinesFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The failure flag is read first but only matters for actions other than the all-sync one.
        boolean booleanExtra = intent.getBooleanExtra("hs.scc.com.hs.NotificationSyncService.ACTION_STORYLINE_SYNCED_PAGE_FAILED", false);
        String action = intent.getAction();
        // A broadcast without an action is ignored entirely, even when it carries the failure
        // flag.
        if (action == null) {
            return;
        }
        if (action.equals("hs.scc.com.hs.NotificationSyncService.ACTION_STORYLINES_ALL_SYNC")) {
            this.fragment.scheduleAlarm();
        } else if (booleanExtra) {
            if (this.fragment.swipeRefreshLayout != null) {
                // LENGTH_INDEFINITE keeps the message up until it is dismissed; the snackbar is
                // stored on the fragment so SnackbarDismissListener and SwipeRefreshListener can
                // reach it.
                this.fragment.snackbar = Snackbar.make(this.fragment.swipeRefreshLayout, "Failed to Sync\nPull down to refresh", BaseTransientBottomBar.LENGTH_INDEFINITE);
                this.fragment.snackbar.setAction("ok", new SnackbarDismissListener(this));
                this.fragment.snackbar.show();
            }
        } else {
            this.fragment.refreshData();
            this.fragment.syncRequested = true;
        }
    }
}
