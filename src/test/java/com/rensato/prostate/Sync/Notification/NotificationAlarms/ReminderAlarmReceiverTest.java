/*
 * Drives ReminderAlarmReceiver end to end on a SyncTestRig, using Robolectric's shadow
 * AlarmManager and NotificationManager. Alarms are armed through loadReminders plus
 * rescheduleReminders, scheduleReminder or scheduleHealthyMoment. A test fires one by passing the
 * alarm's saved intent to onReceive, then runs NotificationSchedulingService to post the
 * notification. The checks cover the channel and target activity, re-arming for the next day,
 * skipping an occurrence already taken, snooze alarms, healthy moments, other categories and boot.
 */
package com.rensato.prostate.Sync.Notification.NotificationAlarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.rensato.prostate.MainActivity;
import com.rensato.prostate.R;
import com.rensato.prostate.Sync.Notification.NotificationBootReceiver;
import com.rensato.prostate.Sync.ContentProvider.entries.ReminderTable;
import com.rensato.prostate.Sync.Notification.NotificationSyncService;
import com.rensato.prostate.Sync.SyncTestRig;
import com.rensato.prostate.Ui.Dialog.HealthyMoment.HealthyMomentDialogActivity;
import com.rensato.prostate.Ui.Dialog.Medication.HSMedicationDialogActivity;
import com.rensato.prostate.model.Reminder;
import com.rensato.prostate.model.ReminderList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.LocalTime;
import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmReceiverTest {
    private SyncTestRig rig;
    private AlarmManager alarms;
    /** HHMM of a minute ago: an alarm for it has just fired. */
    private final String justPassed = LocalTime.now().minusMinutes(1).toString().replace(":", "").substring(0, 4);

    @Before
    public void setUp() throws Exception {
        rig = new SyncTestRig();
        alarms = (AlarmManager) rig.app.getSystemService(Context.ALARM_SERVICE);
        // reminders are on (the key is inverted: false = enabled)
        PreferenceManager.getDefaultSharedPreferences(rig.app).edit()
                .putBoolean(rig.app.getString(R.string.prefs_reminders_enable_key), false).commit();
        // The queue is a process-wide singleton, so it is reset before each test to drop reminders
        // left pending by an earlier one.
        PendingReminderQueue.getInstance().reset();
    }

    @After
    public void tearDown() {
        rig.close();
    }

    private ScheduledAlarm alarm() {
        // Returns the alarm the shadow would fire next, or null when nothing is armed, which the
        // snooze test relies on.
        return shadowOf(alarms).peekNextScheduledAlarm();
    }

    private void fire(ScheduledAlarm alarm) {
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        // Cancelling before onReceive means any alarm seen afterwards was armed by the receiver
        // itself.
        alarms.cancel(alarm.operation);
        new ReminderAlarmReceiver().onReceive(rig.app, intent);
    }

    private Notification postNotification() {
        // onReceive only starts NotificationSchedulingService; here the service is built and its
        // intent handled synchronously so the notification exists when the method returns.
        Intent service = rig.startedService(NotificationSchedulingService.class);
        Robolectric.buildIntentService(NotificationSchedulingService.class, service).create().handleIntent();
        NotificationManager manager = (NotificationManager) rig.app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private void loadDailyMedication(long id, String time) {
        loadDaily(id, time, "Medication");
    }

    private void loadDaily(long id, String time, String category) {
        ReminderList reminders = new ReminderList();
        reminders.add(new Reminder(id, 20L, 201L, "Tamsulosin", time, true, "daily", null, null, category, null, "Tamsulosin"));
        NotificationSyncService.reminderAlarmReceiver.loadReminders(reminders);
        // Loading alone arms nothing; rescheduleReminders arms the alarms.
        NotificationSyncService.reminderAlarmReceiver.rescheduleReminders(rig.app);
    }

    /** A medication alarm posts on channel_001, opens the medication dialog, re-arms for tomorrow. */
    @Test
    public void medicationAlarmNotifiesOpensTheDialogAndReArmsForTheNextDay() {
        loadDailyMedication(5, justPassed);
        ScheduledAlarm armed = alarm();
        // The time has already passed today, so the alarm lands tomorrow.
        assertTrue(armed.triggerAtTime > System.currentTimeMillis());
        // fired as the alarm set yesterday, for today's time
        shadowOf(armed.operation).getSavedIntent().putExtra("REMINDER_TIME", armed.triggerAtTime - 24 * 3600 * 1000L);

        fire(armed);

        Notification notification = postNotification();
        assertEquals("channel_001", notification.getChannelId());
        assertEquals(HSMedicationDialogActivity.class.getName(), shadowOf(notification.contentIntent)
                .getSavedIntent().getComponent().getClassName());
        assertEquals(HSMedicationDialogActivity.class.getName(),
                shadowOf(rig.app).getNextStartedActivity().getComponent().getClassName());
        // After firing, the alarm is armed again for the same tomorrow time T, and its
        // REMINDER_TIME extra is T, where the fired intent carried T minus 86,400,000 ms.
        assertEquals(armed.triggerAtTime, alarm().triggerAtTime);
        assertEquals(armed.triggerAtTime, shadowOf(alarm().operation).getSavedIntent().getLongExtra("REMINDER_TIME", 0));
    }

    @Test
    public void aReminderAlreadyTakenIsNotShownAndASnoozeIsNotReArmed() {
        loadDailyMedication(6, justPassed);
        ScheduledAlarm armed = alarm();
        // Storing metadata for reminder 6 at the armed occurrence's REMINDER_TIME marks that
        // occurrence as taken.
        ReminderMetadataStore.storeMetadata(rig.app, 6, shadowOf(armed.operation).getSavedIntent()
                .getLongExtra("REMINDER_TIME", 0));
        fire(armed);
        // A taken occurrence starts no notification service.
        assertNull(rig.startedService(NotificationSchedulingService.class));

        // Cancels the daily re-arm so that the only alarm left is the one armed by
        // scheduleReminder.
        alarms.cancel(alarm().operation);
        // scheduleReminder with the argument 15 arms a single alarm for the same reminder, used
        // here as a snooze.
        ReminderAlarmReceiver.scheduleReminder(new Reminder(6L, 20L, 201L, "Tamsulosin", justPassed, true,
                "daily", null, null, "Medication", null, "Tamsulosin"), 15, rig.app);
        fire(alarm());
        assertEquals(HSMedicationDialogActivity.class.getName(),
                shadowOf(rig.app).getNextStartedActivity().getComponent().getClassName());
        // Firing that alarm opens the dialog but arms nothing further.
        assertNull(alarm());
    }

    /** A second sync of the same reminders keeps the whole list in the table; only changes are re-armed. */
    @Test
    public void rescheduleKeepsEveryReminderInTheTable() {
        ReminderList reminders = new ReminderList();
        reminders.add(new Reminder(901L, 20L, 201L, "Tamsulosin", "0800", true, "daily", null, null, "Medication", null, "Tamsulosin"));
        reminders.add(new Reminder(902L, 20L, 202L, "Walk", "1800", true, "daily", null, null, "Routine", null, "Walk"));
        for (int sync = 0; sync < 2; sync++) {
            NotificationSyncService.reminderAlarmReceiver.loadReminders(reminders);
            NotificationSyncService.reminderAlarmReceiver.rescheduleReminders(rig.app);
            // Both ids must be in the table after each pass, so an unchanged second sync does not
            // drop reminders it has already armed.
            assertEquals(new TreeSet<>(Arrays.asList(901L, 902L)), new TreeSet<>(ReminderTable.getMapById(rig.app).keySet()));
        }
        // Two alarms after two passes, so the second pass adds no duplicates.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
    }

    /** Healthy moment: POST healthy_moments, then one notification and one dialog; re-armed tomorrow. */
    @Test
    public void healthyMomentAlarmFetchesTheMomentThenNotifiesAndReArms() throws Exception {
        long quest = rig.server.addQuest("{\"title\":\"Mood\",\"tasks\":[{\"title\":\"Mood\",\"answers\":[]}]}");
        rig.server.planHealthyMoment(3, quest);
        rig.startSyncService();
        // A session is required first, because firing a healthy-moment alarm fetches the moment
        // from the server.
        rig.waitFor("session", () -> rig.app.hasSession());
        rig.app.getSharedPreferences(rig.app.getString(R.string.healthy_moment_shared_pref), Context.MODE_PRIVATE)
                .edit().putInt(rig.app.getString(R.string.healthy_moment_shared_pref_time), Integer.parseInt(justPassed)).commit();
        NotificationSyncService.reminderAlarmReceiver.scheduleHealthyMoment(rig.app);
        long armedAt = alarm().triggerAtTime;
        assertTrue(armedAt > System.currentTimeMillis());

        fire(alarm());
        // Fetching the moment runs asynchronously, so the test polls until the dialog starts.
        rig.waitFor("healthy moment dialog", () -> shadowOf(rig.app).peekNextStartedActivity() != null);

        assertEquals(1, rig.server.healthyMoments().size());
        assertEquals(HealthyMomentDialogActivity.class.getName(),
                shadowOf(rig.app).getNextStartedActivity().getComponent().getClassName());
        // Exactly one dialog was started.
        assertNull(shadowOf(rig.app).getNextStartedActivity());
        assertEquals(HealthyMomentDialogActivity.class.getName(), shadowOf(postNotification().contentIntent)
                .getSavedIntent().getComponent().getClassName());
        // Re-armed for the same time on the next day.
        assertEquals(armedAt, alarm().triggerAtTime);
    }

    /** Other categories go straight to a notification whose tap opens the app. */
    @Test
    public void otherRemindersOpenTheApp() {
        // A category other than Medication.
        loadDaily(8, justPassed, "Symptom");
        fire(alarm());
        assertEquals(MainActivity.class.getName(), shadowOf(postNotification().contentIntent)
                .getSavedIntent().getComponent().getClassName());
        // Unlike medication, no activity is started when the alarm fires.
        assertNull(shadowOf(rig.app).getNextStartedActivity());
    }

    @Test
    public void bootRestartsTheSyncService() {
        new NotificationBootReceiver().onReceive(rig.app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(rig.startedService(NotificationSyncService.class) != null);
    }
}
