package com.rensato.prostate.Sync.Notification;

import android.content.Context;
import android.content.Intent;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.rensato.prostate.model.Placeholder;

/**
 * Once the user's base URL answers, asks for the user's data again as retry broadcasts, which
 * SyncActionReceiver ignores while retries are paused.
 */
class RetrySyncListener implements RequestListener<Placeholder> {
    private static final String[] RETRIED_ACTIONS = {
            "hs.scc.com.hs.NotificationSyncService.ACTION_SYNC_REMINDERS",
            "hs.scc.com.hs.NotificationSyncService.ACTION_SYNC_CONVERSATIONS",
            "hs.scc.com.hs.NotificationSyncService.ACTION_SYNC_CORE_STRUCTURES",
            "hs.scc.com.hs.NotificationSyncService.ACTION_SYNC_RESPONSES"};

    final Context context;

    RetrySyncListener(Context context) {
        this.context = context;
    }

    @Override
    public void onRequestSuccess(Placeholder placeholder) {
        for (String action : RETRIED_ACTIONS) {
            Intent intent = new Intent(action);
            intent.putExtra("hs.scc.com.hs.NotificationSyncService.RETRY", true);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
    }
}
