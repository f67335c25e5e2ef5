/*
 * Runnable that acts on a reminder alarm only when a complete healthy moment has been saved as
 * JSON in shared preferences. In that case it attaches a dismiss action to the shared extras and
 * passes the alarm intent back to the receiver's scheduling service. It then queues a
 * healthy-moment dialog intent on the shared PendingReminderQueue. The queue starts that dialog at
 * once only when no reminder activity is marked as launched; otherwise it waits until the queue is
 * reset.
 */
package com.rensato.prostate.Sync.Notification.NotificationAlarms;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.rensato.prostate.R;
import com.rensato.prostate.model.HealthyMoment;
import com.google.gson.Gson;

class HealthyMomentReminderTask implements Runnable {

    final ReminderAlarmReceiver receiver;
    final Context context;
    final Bundle extras;
    final String dismissAction;
    final Intent intent;
    final int notificationId;

    HealthyMomentReminderTask(ReminderAlarmReceiver receiver, Context context, Bundle extras, String dismissAction, Intent intent,
                              int notificationId)
    {
        this.receiver = receiver;
        this.context = context;
        this.extras = extras;
        this.dismissAction = dismissAction;
        this.intent = intent;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        // Use the most recently saved String of HealthyMoment if it exists
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.healthy_moment_shared_pref),
                Context.MODE_PRIVATE
        );

        String healthyMomentJson = sharedPref.getString(context.getString(R.string.healthy_moment_shared_pref_json), null);
        Gson parser = new Gson();
        // Gson returns null for a null string, so a missing preference reaches the null check
        // below and no dialog is queued.
        HealthyMoment healthyMoment = parser.fromJson(healthyMomentJson, HealthyMoment.class);
        if (healthyMoment != null && healthyMoment.isComplete()) {
            Intent healthyMomentIntent = NotificationIntents.createHealthyMomentIntent(context);
            if (healthyMomentIntent != null) {
                // The dismiss action goes into the bundle before either putExtras call, so the
                // alarm intent and the dialog intent both carry it.
                extras.putString("hs.scc.com.hs.NotificationsExtra.DISMISS_ACTION", dismissAction);
                intent.putExtras(extras);
                receiver.startSchedulingService(context, intent);

                healthyMomentIntent.putExtras(extras);

                // Store notification info on the queue, which starts the dialog
                PendingReminderQueue pendingReminders = PendingReminderQueue.getInstance();
                // notificationId keys the queue entry: enqueueing an ID that is already waiting
                // removes the older entry and appends this one at the tail.
                pendingReminders.enqueue(notificationId, "REMINDER_TYPE_HEALTHY_MOMENT", healthyMomentIntent);
                pendingReminders.launchNextIfIdle(context);
            }
        }
    }
}
