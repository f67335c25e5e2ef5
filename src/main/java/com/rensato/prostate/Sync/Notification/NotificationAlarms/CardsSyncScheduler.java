/*
 * Starts a cards sync in one of two ways. One sends a broadcast with the cards-sync action for a
 * receiver to handle. The other runs a CardsSyncTask directly on a shared background thread.
 */
package com.rensato.prostate.Sync.Notification.NotificationAlarms;

import android.content.Context;
import android.content.Intent;

import com.octo.android.robospice.SpiceManager;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class CardsSyncScheduler {

    /**
     * With a single thread, queued sync tasks run one after another and never overlap.
     */
    private static final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

    public static void sendCardsSyncBroadcast(Context context) {
        Intent broadcast = new Intent();
        broadcast.setAction("hs.scc.com.hs.NotificationSyncService.ACTION_CARDS_SYNC");
        context.sendBroadcast(broadcast);
    }

    public static void runCardsSync(Context context, SpiceManager spiceManager) {
        CardsSyncTask syncTask = new CardsSyncTask(context, spiceManager);
        executor.execute(syncTask);
    }
}
