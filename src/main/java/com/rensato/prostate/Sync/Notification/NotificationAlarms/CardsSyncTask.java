/*
 * Runs one cards sync. It fires four RoboSpice requests through the given SpiceManager, each
 * paired with a listener that gets the shared latch. It then blocks until the latch is released
 * and broadcasts the cards-synced action. Because run() blocks, it belongs on a background thread
 * such as the one in CardsSyncScheduler.
 */
package com.rensato.prostate.Sync.Notification.NotificationAlarms;

import android.content.Context;
import android.content.Intent;

import com.rensato.prostate.Sync.Notification.requests.CalendarRequest;
import com.rensato.prostate.Sync.Notification.requests.CalendarResponseListener;
import com.rensato.prostate.Sync.Notification.requests.ConfigInfoRequest;
import com.rensato.prostate.Sync.Notification.requests.CoreStructuresListener;
import com.rensato.prostate.Sync.Notification.requests.CoreStructuresRequest;
import com.rensato.prostate.Sync.Notification.requests.ReminderSyncListener;
import com.rensato.prostate.Sync.Notification.requests.ThemeSyncListener;
import com.rensato.prostate.Sync.Notification.requests.UserInfoRequest;
import com.octo.android.robospice.SpiceManager;

import hirondelle.date4j.DateTime;
import hirondelle.date4j.DateTime.DayOverflow;

import java.util.TimeZone;

class CardsSyncTask implements Runnable {

    final Context context;
    final SpiceManager spiceManager;

    CardsSyncTask(Context context, SpiceManager spiceManager) {
        this.context = context;
        this.spiceManager = spiceManager;
    }

    @Override
    public void run() {
        // one count per request; the broadcast is sent once all four have answered or failed
        FlaggedCountDownLatch countDownLatch = new FlaggedCountDownLatch(4);

        // The window runs from midnight yesterday to midnight today in the device time zone. Run
        // at 14:30 on the 10th, customStartTime is 00:00 on the 10th and customEndTime is 00:00 on
        // the 9th, because only the day unit is nonzero.
        DateTime customStartTime = DateTime.now(TimeZone.getDefault()).getStartOfDay();
        Integer pm = 0;
        DateTime customEndTime = customStartTime.minus(pm, pm, 1, pm, pm,
                pm, pm, DayOverflow.Spillover);

        // The earlier time, customEndTime, is passed first.
        CalendarRequest calendarRequest = new CalendarRequest(customEndTime, customStartTime);
        CalendarResponseListener calendarListener = new CalendarResponseListener<>(context, countDownLatch);
        spiceManager.execute(calendarRequest, calendarListener);


        CoreStructuresRequest coreStructuresRequest = new CoreStructuresRequest();
        CoreStructuresListener coreStructuresResponseListener = new CoreStructuresListener<>(context, countDownLatch);
        // The three requests below share the cache key "json" and a duration of -1; the calendar
        // request uses neither.
        spiceManager.execute(coreStructuresRequest, "json", -1, coreStructuresResponseListener);

        ConfigInfoRequest configInfoRequest = new ConfigInfoRequest();
        ThemeSyncListener configInfoListener = new ThemeSyncListener(context, countDownLatch);
        spiceManager.execute(configInfoRequest, "json", -1, configInfoListener);

        UserInfoRequest userInfoRequest = new UserInfoRequest();
        ReminderSyncListener userInfoListener = new ReminderSyncListener<>(context, countDownLatch);
        spiceManager.execute(userInfoRequest, "json", -1, userInfoListener);

        // An interrupt is swallowed, so the synced broadcast is still sent, possibly before every
        // listener has answered.
        try {
            countDownLatch.await();
        } catch (InterruptedException ignored) {

        }
        Intent intent = new Intent("hs.scc.com.hs.NotificationSyncService.ACTION_CARDS_SYNCED");
        context.sendBroadcast(intent);
    }


}
