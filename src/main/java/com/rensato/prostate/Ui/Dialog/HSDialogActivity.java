/*
 * Base activity for reminder dialogs that can snooze the current reminder. postpone clears the
 * notification, closes the activity and schedules the reminder receiver to fire again after the
 * given number of minutes, reusing the launching intent's extras. The notification id and the
 * alarm id are both derived from notificationId, which defaults to -1. Back presses pop backStack
 * but keep at least one entry.
 */
package com.rensato.prostate.Ui.Dialog;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.ReminderAlarmReceiver;

import hirondelle.date4j.DateTime;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.TimeZone;

/**
 * Base activity for reminder dialogs: can postpone the reminder and keeps a stack of back entries.
 */
public class HSDialogActivity extends FragmentActivity {

    protected int notificationId = -1;
    protected HSDialogFragment dialogFragment;
    protected Deque<String> backStack = new ArrayDeque<>();

    public void postpone(int minutes) {
        cancelNotification();

        // finish only schedules the teardown, so the rest of this method still runs with this
        // activity's intent and context.
        finish();

        Bundle previousExtras = this.getIntent().getExtras();
        Intent intent = new Intent(this, ReminderAlarmReceiver.class);
        if (previousExtras != null) {
            Bundle clone = (Bundle) previousExtras.clone();
            // Setting the flag on a clone leaves the activity's own intent extras unchanged.
            clone.putBoolean("hs.scc.com.hs.NotificationsExtra.NO_REPEAT", true);
            intent.putExtras(clone);
        }

        DateTime alarmTime = DateTime.now(TimeZone.getDefault())
                .plus(0, 0, 0, 0, minutes, 0, 0, DateTime.DayOverflow.Spillover);

        AlarmManager alarmManager =
                (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // Schedule a NO_REPEAT alarm that fires the reminder again after the given minutes,
        // using the negated notification id
        ReminderAlarmReceiver.scheduleAlarm(this, intent, alarmTime, -notificationId - 1, alarmManager);

        Toast.makeText(this, String.format(getString(R.string.postpone_dialog_okay), String.valueOf(minutes)), Toast.LENGTH_LONG).show();

    }

    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels id notificationId + 2000, for example 2005 for notificationId 5, or 1999 for the
        // default -1.
        notificationManager.cancel(notificationId + 2000);
    }

    @Override
    public void onBackPressed() {
        // Pops only while more than one entry remains, so the first entry is kept; super then does
        // the usual back navigation.
        if (this.backStack.size() > 1) {
            this.backStack.pop();
        }
        super.onBackPressed();
    }

}
