/*
 * On pull-to-refresh, dismisses any visible sync-failure snackbar, then calls scheduleAlarm, the
 * same call SyncReceiver makes for an all-sync broadcast.
 */
package com.rensato.prostate.Ui.Storylines;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FiveDaysStorylinesFragment fragment;

    SwipeRefreshListener(FiveDaysStorylinesFragment fiveDaysStorylinesFragment) {
        this.fragment = fiveDaysStorylinesFragment;
    }

    @Override
    public void onRefresh() {
        if (this.fragment.snackbar != null && this.fragment.snackbar.isShown()) {
            this.fragment.snackbar.dismiss();
        }
        this.fragment.scheduleAlarm();
    }
}
