/*
 * Robolectric tests that open the healthy-moment dialog activity, press its buttons or stop it,
 * and then check preferences, started activities, scheduled alarms, toasts and the posted
 * notification. Before each test, open posts notification 2004 and starts the activity with
 * reminder id 4 and the healthy-moment action type, so every test begins from that state. Each
 * test then goes through click, which drains the main looper so that posted work has finished
 * before anything is asserted. The last test also uses the PendingReminderQueue singleton to check
 * that a dialog left unanswered lets the next queued reminder start once it stops.
 */
package com.rensato.prostate.Ui.Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.rensato.prostate.MainActivity;
import com.rensato.prostate.R;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.NotificationIntents;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.PendingReminderQueue;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.ReminderAlarmReceiver;
import com.rensato.prostate.Ui.Dialog.HealthyMoment.HealthyMomentDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The healthy-moment reminder dialog, opened by the intent the notification code builds.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthyMomentDialogActivityTest {
    private Application app;
    private NotificationManager notifications;
    private ActivityController<HealthyMomentDialogActivity> controller;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification posted under id 2004 lets the play and postpone tests prove that the
        // dialog cancels it; its content does not matter.
        notifications.notify(2004, new Notification());

        Bundle extras = new Bundle();
        // Reminder id 4 is the value the postpone test expects to find again on the re-armed alarm
        // intent.
        extras.putInt(app.getString(R.string.notifications_action_extra_reminder_id), 4);
        extras.putString(app.getString(R.string.notifications_action_type), app.getString(R.string.notifications_action_type_healthy_moment));
        // The intent comes from the same factory the notification code uses, and the extras are
        // merged into it afterwards.
        Intent intent = NotificationIntents.createHealthyMomentIntent(app);
        intent.putExtras(extras);
        // setup() takes the activity through create, start and resume, so its buttons are laid out
        // and clickable.
        controller = Robolectric.buildActivity(HealthyMomentDialogActivity.class, intent).setup();
    }

    private void click(int id) {
        controller.get().findViewById(id).performClick();
        // Click handling can post work to the main looper, and idling runs that work before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playMarksTheMomentOpensMainAndRemovesTheNotification() {
        click(R.id.healthy_moment_do_play);

        // The preference is read with a false default, so the assertion passes only if the dialog
        // wrote true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(R.string.healthy_moment_RN), false));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(app.getString(R.string.notifications_action_type_healthy_moment),
                started.getStringExtra(app.getString(R.string.notifications_action_type)));
        assertNull(shadowOf(notifications).getNotification(2004));
    }

    @Test
    public void postponeReArmsTheReminderAlarm() {
        // The first click opens the postpone choices, and the second picks the option that the
        // toast below reports as 30 minutes.
        click(R.id.healthy_moment_do_postpone);
        // The time is taken between the two clicks, so the measured delay starts just before the
        // alarm is set.
        long before = System.currentTimeMillis();
        click(R.id.medication_dialog_postpone_right_double);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        long delay = alarm.getTriggerAtMs() - before;
        // The delay must fall between 1,740,000 and 1,860,000 ms, which is 30 minutes give or take
        // one minute of clock movement.
        assertTrue(delay > 29 * 60000L && delay <= 31 * 60000L);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ReminderAlarmReceiver.class.getName(), fired.getComponent().getClassName());
        // The false default means a missing NO_REPEAT extra fails this check, just as an explicit
        // false would.
        assertTrue(fired.getBooleanExtra("hs.scc.com.hs.NotificationsExtra.NO_REPEAT", false));
        assertEquals(4, fired.getIntExtra(app.getString(R.string.notifications_action_extra_reminder_id), -1));
        assertEquals(-5, shadowOf(alarm.operation).getRequestCode());
        assertTrue(controller.get().isFinishing());
        assertNull(shadowOf(notifications).getNotification(2004));
        // The expected toast is the postpone_dialog_okay string formatted with "30".
        assertEquals(String.format(app.getString(R.string.postpone_dialog_okay), "30"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelClosesWithItsToast() {
        click(R.id.healthy_moment_do_cancel);

        assertTrue(controller.get().isFinishing());
        // The follow-up toast is built from healthy_moment_cancel_followup formatted with the app
        // name.
        assertEquals(String.format(app.getString(R.string.healthy_moment_cancel_followup), app.getString(R.string.app_name)),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unansweredDialogLetsTheNextReminderShowWhenItStops() {
        PendingReminderQueue queue = PendingReminderQueue.getInstance();
        // Queueing reminder 8 and calling launchNext starts a healthy-moment dialog, which stands
        // for a reminder that is already on screen.
        queue.enqueue(8, "REMINDER_TYPE_HEALTHY_MOMENT", NotificationIntents.createHealthyMomentIntent(app));
        queue.launchNext(app);
        queue.enqueue(9, "REMINDER_TYPE_MEDICATION_REMINDER", NotificationIntents.createMainIntent(app));
        // Reminder 9 is queued behind it, and launchNextIfIdle is called while the dialog from
        // setup is still resumed; anything started so far is cleared next, so only launches after
        // the stop are checked.
        queue.launchNextIfIdle(app);
        shadowOf(app).clearNextStartedActivities();

        // Pausing and stopping without pressing any button models a dialog the user left
        // unanswered.
        controller.pause().stop();
        queue.launchNextIfIdle(app);

        // Once the dialog has stopped, the medication reminder's MainActivity intent must start
        // and the queue must be empty.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!queue.hasPending());
    }
}
