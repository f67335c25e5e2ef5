/*
 * Tests the two reminder modules through the bridge, reading results from Robolectric's alarm
 * manager, notification manager, preferences and broadcasts. Before each test the default zone is
 * moved so the local hour is 12, making 06:00 already past and 18:00 still ahead today; the saved
 * zone is restored after. Alarms are keyed by PendingIntent request code, as the asserts show: 0
 * for the healthy moment, the reminder id for each reminder, and negative codes for postponed
 * ones.
 */
package com.rensato.prostate.Linking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.rensato.prostate.BridgeExample;
import com.rensato.prostate.MainActivity;
import com.rensato.prostate.R;
import com.rensato.prostate.Sync.Notification.NotificationBootReceiver;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.ReminderMetadataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/** HealthyMomentModule and MedicationRemindersModule as JS calls them. */
@RunWith(RobolectricTestRunner.class)
public class ReminderModulesTest {

    private final TimeZone savedZone = TimeZone.getDefault();
    private Application app;
    private BridgeExample bridge;

    @Before
    public void startAroundNoon() {
        // A zone where it is now 12:xx, so 06:00 has passed today and 18:00 is still ahead.
        int offset = 12 - Instant.now().atZone(ZoneOffset.UTC).getHour();
        // %+d always writes a sign, giving IDs such as GMT+3 or GMT-8.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        app = RuntimeEnvironment.getApplication();
        // The modules run with a live MainActivity as the bridge's current activity.
        bridge = new BridgeExample(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /**
     * One daily reminder of objective 201 in quest 20, with its time in "HHmm" form. Only the id
     * and time differ between calls.
     */
    private static JavaOnlyMap reminder(int id, String time) {
        return JavaOnlyMap.of("id", id, "quest_id", 20, "objective_id", 201, "display_name", "Tamsulosin",
                "time", time, "repeat", true, "repeat_type", "daily", "start_date", "2024-01-01",
                "end_date", "2099-01-01", "category_name", "Medication", "day_number", null);
    }

    /** Request code -> alarm set with it. */
    private Map<Integer, ScheduledAlarm> alarmsByCode() {
        Map<Integer, ScheduledAlarm> alarms = new HashMap<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Two alarms with the same request code would leave only the later one in the map.
            alarms.put(shadowOf(alarm.operation).getRequestCode(), alarm);
        }
        return alarms;
    }

    /** Request code -> local "HH:mm" of every alarm set. */
    private Map<Integer, String> alarms() {
        Map<Integer, String> alarms = new HashMap<>();
        // %tR prints the trigger time as 24-hour HH:mm in the default zone, which is the one set
        // before the test.
        alarmsByCode().forEach((code, alarm) -> alarms.put(code, String.format("%tR", alarm.getTriggerAtMs())));
        return alarms;
    }

    /**
     * The alarm must fall between 15 minutes after the time taken before the call and 15 minutes
     * after now, so the check holds however long the call took.
     */
    private void assertInFifteenMinutes(long before, ScheduledAlarm alarm) {
        long fifteen = 15 * 60000;
        assertTrue(alarm.getTriggerAtMs() >= before + fifteen && alarm.getTriggerAtMs() <= System.currentTimeMillis() + fifteen);
    }

    /**
     * Millis of today at hour:00 in the shifted zone; these are the slot times the metadata store
     * is keyed by.
     */
    private long todayAt(int hour) {
        DateTime now = DateTime.now(TimeZone.getDefault());
        return new DateTime(now.getYear(), now.getMonth(), now.getDay(), hour, 0, 0, 0).getMilliseconds(TimeZone.getDefault());
    }

    private boolean pref(int key) {
        // A preference that was never written reads as false.
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(key), false);
    }

    @Test
    public void refreshAlarmsTurnsOnTheHealthyMomentAndCancelHealthMomentRemovesIt() throws Exception {
        // The healthy moment turns on at 19:00 under request code 0, while general reminders stay
        // off.
        bridge.call("HealthyMomentModule", "refreshAlarms");
        assertFalse(pref(R.string.prefs_reminders_enable_key));
        assertTrue(pref(R.string.prefs_healthy_moment_enable_key));
        assertEquals("19:00", alarms().get(0));

        bridge.call("HealthyMomentModule", "cancelHealthMoment");
        assertFalse(alarms().containsKey(0));
    }

    @Test
    public void timeChangeMovesTheAlarmWhileStatusChangeOnlySetsTheFlag() throws Exception {
        // The time is an HHmm integer: 730 means 07:30.
        bridge.call("HealthyMomentModule", "changeHealthyMomentTime", 730);
        SharedPreferences moment = app.getSharedPreferences(app.getString(R.string.healthy_moment_shared_pref), Context.MODE_PRIVATE);
        assertEquals(730, moment.getInt(app.getString(R.string.healthy_moment_shared_pref_time), 0));
        assertEquals("07:30", alarms().get(0));

        bridge.call("HealthyMomentModule", "changeHealthyMomentStatus", true);
        assertTrue(pref(R.string.prefs_healthy_moment_enable_key));
        bridge.call("HealthyMomentModule", "changeHealthyMomentStatus", false);
        assertFalse(pref(R.string.prefs_healthy_moment_enable_key));
        // Turning the status off only flips the preference; the 07:30 alarm stays scheduled.
        assertEquals("07:30", alarms().get(0));
    }

    @Test
    public void callRemindersSchedulesEachAndCancelAllAlarmsClearsThem() throws Exception {
        // The reminders arrive as a JS array of maps. Each is scheduled at its own time under its
        // own id.
        bridge.call("MedicationRemindersModule", "callReminders", JavaOnlyArray.of(reminder(41, "0600"), reminder(42, "1800")));
        assertEquals("06:00", alarms().get(41));
        assertEquals("18:00", alarms().get(42));
        // Only the last broadcast is checked, so it has to be the one the module sent after
        // scheduling.
        assertEquals("hs.scc.com.hs.NotificationSyncService.ACTION_REMINDERS_SYNCED",
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());

        // Clears both reminder alarms and disables the boot receiver component, while the
        // reminders preference is left on.
        bridge.call("HealthyMomentModule", "cancelAllAlarms");
        assertTrue(pref(R.string.prefs_reminders_enable_key));
        assertFalse(alarms().containsKey(41));
        assertFalse(alarms().containsKey(42));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, NotificationBootReceiver.class)));
    }

    @Test
    public void cancelReminderClearsAPassedSlotsNotificationAndMarksALaterSlotTaken() throws Exception {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // A notification already showing for reminder 41, posted under id 41 + 2000, which is
        // where cancelReminder looks for it.
        notifications.notify(41 + 2000, new Notification.Builder(app, "channel_001")
                .setSmallIcon(android.R.drawable.ic_dialog_info).build());
        bridge.call("MedicationRemindersModule", "cancelReminder", reminder(41, "0600"));
        assertNull(shadowOf(notifications).getNotification(41 + 2000));
        // At 12:xx the 06:00 slot has passed, so its notification is removed and no metadata is
        // stored for it; consuming returns false.
        assertFalse(ReminderMetadataStore.consumeMetadata(app, 41, todayAt(6)));

        bridge.call("MedicationRemindersModule", "cancelReminder", reminder(42, "1800"));
        // The 18:00 slot is still ahead, so cancelling marks it as taken, and consumeMetadata
        // returns true.
        assertTrue(ReminderMetadataStore.consumeMetadata(app, 42, todayAt(18)));
    }

    @Test
    public void postponeSchedulesTheMatchingReminderOrTheWholeObjective() throws Exception {
        long before = System.currentTimeMillis();
        JavaOnlyMap objective = JavaOnlyMap.of("id", 201, "name", "Tamsulosin", "message", "Take it",
                "reminders", JavaOnlyArray.of(reminder(41, "0600"), reminder(42, "1800")));
        // Postponing by 15 minutes with "1800" matches reminder 42. Its alarm appears under code
        // -43, and today's 18:00 slot is marked as taken.
        bridge.call("MedicationRemindersModule", "postponeReminder", 15, objective, 20, "1800");
        assertInFifteenMinutes(before, alarmsByCode().get(-43));
        assertTrue(ReminderMetadataStore.consumeMetadata(app, 42, todayAt(18)));

        JavaOnlyMap asNeeded = JavaOnlyMap.of("id", 202, "name", "Ibuprofen", "message", "When needed",
                "reminders", new JavaOnlyArray());
        // With no matching reminder the whole objective is postponed, under code -1, and its
        // message travels in the as_needed_message extra.
        bridge.call("MedicationRemindersModule", "postponeReminder", 15, asNeeded, 20, "No-reminder");
        ScheduledAlarm wholeObjective = alarmsByCode().get(-1);
        assertInFifteenMinutes(before, wholeObjective);
        assertEquals("When needed", shadowOf(wholeObjective.operation).getSavedIntent().getStringExtra("as_needed_message"));
    }
}
