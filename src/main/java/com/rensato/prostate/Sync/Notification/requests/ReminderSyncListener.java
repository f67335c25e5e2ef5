package com.rensato.prostate.Sync.Notification.requests;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.rensato.prostate.Sync.Notification.NotificationAlarms.FlaggedCountDownLatch;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.ReminderAlarmReceiver;
import com.rensato.prostate.Sync.Notification.NotificationSyncService;
import com.rensato.prostate.model.ReminderList;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.concurrent.CountDownLatch;

/**
 * Listener for Robospice client that loads the fetched reminders into the
 * alarm receiver and reschedules their alarms. Can also be used with an
 * optional countdown latch, which is counted down on success; a
 * FlaggedCountDownLatch is marked as failed on failure.
 *
 * A broadcast is sent after every successful request.
 */
public class ReminderSyncListener<T extends CountDownLatch> implements RequestListener<ReminderList> {

    /**
     * Unused within this class.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    /**
     * May be null, since the one-argument constructor leaves it unset; every use checks for null
     * first.
     */
    private final T latch;


    public ReminderSyncListener(Context context){
        this.context = context;
        this.latch   = null;
    }

    public ReminderSyncListener(Context context, T latch){
        this.context = context;
        this.latch   = latch;
    }

    /**
     * A null list leaves loaded reminders and alarms as they were, yet the latch is still counted
     * down and the broadcast still sent.
     */
    @Override
    public void onRequestSuccess(final ReminderList reminderList) {
        if(reminderList != null) {
            ReminderAlarmReceiver reminderAlarmReceiver = NotificationSyncService.reminderAlarmReceiver;
            // Reminders are loaded before rescheduling so that the alarms follow the new list.
            reminderAlarmReceiver.loadReminders(reminderList);
            reminderAlarmReceiver.rescheduleReminders(context);
        }
        if(latch != null){
            latch.countDown();
        }
        Intent intent = new Intent("hs.scc.com.hs.NotificationSyncService.ACTION_REMINDERS_SYNCED");
        context.sendBroadcast(intent);
    }

    /**
     * On failure no broadcast is sent and the latch is not counted down; only a
     * FlaggedCountDownLatch records the failure, and a plain latch stays unchanged.
     */
    @Override
    public void onRequestFailure(SpiceException e) {
        if(latch != null && latch instanceof FlaggedCountDownLatch){
            ((FlaggedCountDownLatch) latch).fail();
        }
    }
}
