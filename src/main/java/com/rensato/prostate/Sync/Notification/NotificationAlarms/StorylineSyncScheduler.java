/*
 * Turns storyline page requests into throttled sync tasks. broadcastSyncRequest sends the page,
 * days per page and weeks from end as broadcast extras. scheduleSync reads them back, computes the
 * page's date range, shows a progress bar keyed by page, and submits a StorylineSyncTask to one
 * single-slot executor shared by every caller. The cancel methods drop a page only while it is
 * waiting in that executor's queue. buildActionName gives the action that the task broadcasts when
 * the page finishes.
 */
package com.rensato.prostate.Sync.Notification.NotificationAlarms;

import android.content.Context;
import android.content.Intent;

import com.rensato.prostate.progress.ProgressBarTracker;
import com.octo.android.robospice.SpiceManager;

import hirondelle.date4j.DateTime;

import java.util.Locale;
import java.util.TimeZone;

public class StorylineSyncScheduler {
    /**
     * Allows one active task. Other pages wait in the executor's queue, and a page is refused
     * while it is active or already waiting.
     */
    private static final ThrottledTaskExecutor queue = new ThrottledTaskExecutor(1);

    public static void cancelSync(int page) {
        queue.cancel(page);
    }

    public static void broadcastSyncRequest(Context context, int page, int daysInPage, int
            weeksFromEnd) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("hs.scc.com.hs.NotificationSyncService.ACTION_STORYLINE_SYNC");
        broadcastIntent.putExtra("EXTRA_GET_RESPONSE_PAGE", page);
        broadcastIntent.putExtra("EXTRA_DAYS_IN_PAGE", daysInPage);
        broadcastIntent.putExtra("EXTRA_WEEK_FROM_END", weeksFromEnd);
        context.sendBroadcast(broadcastIntent);
    }

    public static void scheduleSync(Context context, Intent intent, SpiceManager spiceManager) {
        int page = intent.getIntExtra("EXTRA_GET_RESPONSE_PAGE", -1);
        int daysInPage = intent.getIntExtra("EXTRA_DAYS_IN_PAGE", -1);
        int weeksFromEnd = intent.getIntExtra("EXTRA_WEEK_FROM_END", -1);

        // Each extra defaults to -1, so an intent missing any of the three does nothing.
        if (page != -1 && daysInPage != -1 && weeksFromEnd != -1) {
            // The end date is today minus weeksFromEnd times daysInPage days, plus one day. The
            // start date is daysInPage days before the end. For example, weeksFromEnd 0 and
            // daysInPage 7 give an end of tomorrow and a start six days ago; weeksFromEnd 2 shifts
            // both back by 14 days.
            DateTime endPagingDate = DateTime.today(TimeZone.getDefault())
                    .minus(0, 0, weeksFromEnd * daysInPage, 0, 0, 0, 0,
                            DateTime.DayOverflow.Spillover)
                    .plus(0, 0, 1, 0, 0, 0, 0,
                            DateTime.DayOverflow.Spillover);
            DateTime startPagingDate = endPagingDate
                    .minus(0, 0, daysInPage, 0, 0, 0, 0,
                            DateTime.DayOverflow.Spillover);


            ProgressBarTracker.showProgressBar(context,
                    "hs.scc.com.hs.NotificationSyncService.PROGRESS_BAR_SYNC_KEY" + page);

            StorylineSyncTask task = new StorylineSyncTask(startPagingDate, endPagingDate, context,
                    spiceManager, page);

            // submit returns false when the page is already active or queued, or when the queue is
            // full. The bar shown above is then hidden here, since StorylineSyncTask hides it only
            // at the end of its run.
            if (!queue.submit(task, page)) {
                ProgressBarTracker.hideProgressBar(context,
                        "hs.scc.com.hs.NotificationSyncService.PROGRESS_BAR_SYNC_KEY" + page);
            }
        }
    }

    public static void cancelSyncFromIntent(Intent intent) {
        int page = intent.getIntExtra("EXTRA_GET_RESPONSE_PAGE", -1);

        if (page == -1) {
            return;
        }

        queue.cancel(page);
    }

    /**
     * Per-page action name: page 3 gives the prefix followed by 3. StorylineSyncTask broadcasts
     * this name for its page.
     */
    public static String buildActionName(int page) {
        return String.format(
                Locale.getDefault(), "hs.scc.com.hs.NotificationSyncService.ACTION_STORYLINE_SYNCED_PAGE_%d", page);
    }
}
