/*
 * Runnable that syncs one storyline page. It fires calendar, core-structure and user-info requests
 * through RoboSpice, handing each listener the same latch, and blocks until that latch reaches
 * zero. It then broadcasts the page's synced action, with a failure extra if fail() was called,
 * and hides the page's progress bar. On the scheduler's single-thread pool, this blocking wait
 * holds that thread for the whole sync.
 */
package com.rensato.prostate.Sync.Notification.NotificationAlarms;

import android.content.Context;
import android.content.Intent;

import com.rensato.prostate.Sync.Notification.NotificationSyncService;
import com.rensato.prostate.Sync.Notification.requests.CalendarRequest;
import com.rensato.prostate.Sync.Notification.requests.CalendarResponseListener;
import com.rensato.prostate.Sync.Notification.requests.CoreStructuresListener;
import com.rensato.prostate.Sync.Notification.requests.CoreStructuresRequest;
import com.rensato.prostate.Sync.Notification.requests.ReminderSyncListener;
import com.rensato.prostate.Sync.Notification.requests.UserInfoRequest;
import com.rensato.prostate.progress.ProgressBarTracker;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.SpiceRequest;

import hirondelle.date4j.DateTime;

class StorylineSyncTask implements Runnable {
    final int page;
    final DateTime fromRange;
    final DateTime toRange;
    final Context context;
    final SpiceManager spiceManager;

    StorylineSyncTask(DateTime fromRange, DateTime toRange, Context context, SpiceManager spiceManager, int page) {
        this.fromRange = fromRange;
        this.toRange = toRange;
        this.context = context;
        this.spiceManager = spiceManager;
        this.page = page;
    }

    @Override
    public void run() {
        // The count of 3 matches the three requests below. await returns once three countDown or
        // fail calls have arrived in total.
        FlaggedCountDownLatch latch = new FlaggedCountDownLatch(3);

        SpiceRequest calendarRequest = new CalendarRequest(fromRange, toRange);
        // A null retry policy means RoboSpice does not retry a failed request.
        calendarRequest.setRetryPolicy(null);
        CalendarResponseListener calendarListener = new CalendarResponseListener<>
                (context, latch);
        // The calendar request goes through the static spiceManager on NotificationSyncService,
        // while the other two use the manager passed to this task.
        NotificationSyncService.spiceManager.execute(calendarRequest, calendarListener);

        SpiceRequest coreStructuresRequest = new CoreStructuresRequest();
        coreStructuresRequest.setRetryPolicy(null);
        CoreStructuresListener listener = new CoreStructuresListener<>(context, latch);
        // This request and the user-info request both use the cache key "json" with a cache
        // duration of -1L.
        spiceManager.execute(coreStructuresRequest, "json", -1L, listener);

        SpiceRequest userInfoRequest = new UserInfoRequest();
        userInfoRequest.setRetryPolicy(null);
        ReminderSyncListener reminderSyncListener = new ReminderSyncListener<>(context,
                latch);
        spiceManager.execute(userInfoRequest, "json", -1L, reminderSyncListener);

        try {
            latch.await();
        } catch (InterruptedException e) {
            // Interrupted; broadcast the result anyway
        }
        String action = StorylineSyncScheduler.buildActionName(page);
        Intent intent = new Intent(action);

        // The broadcast is sent even after an interrupt. The extra marks failure only when a
        // listener called fail() on the latch.
        if (latch.hasFailed()) {
            intent.putExtra("hs.scc.com.hs.NotificationSyncService.ACTION_STORYLINE_SYNCED_PAGE_FAILED", true);
        }

        context.sendBroadcast(intent);

        // The key must equal the one StorylineSyncScheduler shows: the same prefix followed by the
        // page.
        ProgressBarTracker.hideProgressBar(context,
                "hs.scc.com.hs.NotificationSyncService.PROGRESS_BAR_SYNC_KEY" + page);
    }
}
