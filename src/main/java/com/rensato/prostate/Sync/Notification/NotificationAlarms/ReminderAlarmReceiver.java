/*
 * Arms, cancels and handles reminder alarms through AlarmManager. Each alarm is a broadcast back
 * to this receiver whose bundle carries category, id, time and text extras. onReceive sends
 * medication and routine alarms to NotificationSchedulingService and PendingReminderQueue, runs a
 * sync before the healthy-moment task, forwards every other alarm to the service, and re-arms
 * repeating reminders. The static cachedReminders map holds the newest reminder list.
 * loadReminders fills it; rescheduleReminders compares it with ReminderTable, cancels and sets
 * alarms, stores the list and enables the boot receiver; cancelAllReminders clears alarms and the
 * table and disables the boot receiver.
 */
package com.rensato.prostate.Sync.Notification.NotificationAlarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.ReminderTable;
import com.rensato.prostate.Sync.Notification.NotificationBootReceiver;
import com.rensato.prostate.Sync.Notification.NotificationSyncService;
import com.rensato.prostate.Sync.Notification.requests.SyncRequest;
import com.rensato.prostate.Sync.Notification.requests.SyncRequestListener;
import com.rensato.prostate.progress.CookieUtils;
import com.rensato.prostate.model.Module;
import com.rensato.prostate.model.Reminder;
import com.rensato.prostate.model.ReminderList;
import com.rensato.prostate.model.Task;
import com.rensato.prostate.time.TimeFormatter;

import hirondelle.date4j.DateTime;
import hirondelle.date4j.DateTime.DayOverflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

public class ReminderAlarmReceiver extends WakefulBroadcastReceiver {
    /**
     * Kept static because a new receiver instance is created for each broadcast, while the cache
     * must persist for the life of the process.
     */
    private static Map<Long, Reminder> cachedReminders = new HashMap<>();

    /**
     * Returns null if either argument is null. Ids missing from the map are skipped, and the
     * result follows the order of the id list.
     */
    private List<Reminder> collectReminders(List<Long> reminderIds, Map<Long, Reminder> reminderMap) {
        if (reminderIds == null || reminderMap == null) {
            return null;
        }
        List<Reminder> reminders = new ArrayList();
        for (Long id: reminderIds) {
            Reminder reminder = reminderMap.get(id);
            if (reminder != null) {
                reminders.add(reminder);
            }
        }
        return reminders;
    }

    /**
     * Arms a one-off medication-category alarm time minutes from now. The fifth plus() argument is
     * minutes. Every call uses request code -1, so a new objective reminder replaces the pending
     * one. A title of "No-reminder" marks the alarm as-needed and uses the objective's source URL
     * as its message.
     */
    public static void scheduleObjectiveReminder(int time, Module quest, Task objective, Context context, String title) {
        Intent intent = new Intent(context, ReminderAlarmReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putString(context.getString(R.string.notifications_action_type), context.getString(R.string.notifications_action_type_reminder));
        bundle.putInt(context.getString(R.string.notifications_action_extra_reminder_quest_id), (int) quest.getId());
        bundle.putInt(context.getString(R.string.notifications_action_extra_reminder_objective_id), (int) objective.getId());
        bundle.putString(context.getString(R.string.notifications_action_extra_reminder_category_name), context.getString(R.string.medication_category));
        // NO_REPEAT keeps onReceive from re-arming this alarm after it fires.
        bundle.putBoolean("hs.scc.com.hs.NotificationsExtra.NO_REPEAT", true);
        if (title.equals("No-reminder")) {
            bundle.putString("as_needed_message", objective.getSourceUrl());
            bundle.putBoolean("as_needed_reminder", true);
        }
        intent.putExtras(bundle);
        scheduleAlarm(context, intent, DateTime.now(TimeZone.getDefault()).plus(0, 0, 0, 0, time, 0, 0, DayOverflow.Spillover), -1, (AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * A PendingIntent matches an earlier one by request code and intent action and component;
     * extras are ignored. Cancelling needs the same action that was used when the alarm was armed.
     */
    private void cancelAlarm(Context context, AlarmManager alarmManager, Intent intent, long requestCode) {
       PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    public static void scheduleAlarm(Context context, Intent intent, DateTime calendarDate, int requestCode, AlarmManager alarmManager) {
        // Every alarm gets this action, which is why cancelAlarmById cancels with it and without
        // it.
        intent.setAction(context.getString(R.string.action_hs_reminder));
        long timeInMillis = calendarDate.getMilliseconds(TimeZone.getDefault());
        Bundle bundle = intent.getExtras();
        intent.putExtras(bundle);
        // Set after the extras, so a fired alarm that is set again carries its new time.
        intent.putExtra("REMINDER_TIME", (long) timeInMillis);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From API 19, set() may be delayed by the system, so setExact is used. RTC_WAKEUP fires
        // at wall-clock time even while the device sleeps.
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
        }
    }

    /**
     * Arms a one-off alarm time minutes from now. The request code is -(id+1): id 4 gives -5. That
     * keeps it apart from the daily alarm for the same reminder, which rescheduleReminders arms
     * under the plain id.
     */
    public static void scheduleReminder(Reminder reminder, int time, Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ReminderAlarmReceiver.class);
        Bundle bundle = new Bundle();
        String title = reminder.getNote();
        String categoryName = reminder.getCategoryName();
        String notes = "";
        String timeStr = "" + TimeFormatter.formatTime(reminder.getTime());
        String subtitle = "";
        // As-needed example: for category Medication and note Aspirin, the subtitle is "Medication
        // - As Needed\nAspirin" and the notes are "Aspirin - As Needed". Otherwise the subtitle
        // holds the category and time. The notes get " @ time" only for Medication or Routine
        // titles without an "@", and stay empty in every other case.
        if (Boolean.valueOf(reminder.isAsNeeded()).booleanValue()) {
            subtitle = categoryName + " - As Needed\n" + title;
            notes = title + " - As Needed";
        } else {
            subtitle = categoryName + " @ " + timeStr + "\n" + title;
            if (categoryName.equals("Medication") || categoryName.equals("Routine")) {
                if (title.indexOf("@") == -1) {
                    notes = title + " @ " + timeStr;
                }
            }
        }
        // The service shows this subtitle key in preference to the notes.
        bundle.putString(context.getString(R.string.notification_action_extra_reminder_subtitle), subtitle);
        bundle.putString(context.getString(R.string.notifications_action_extra_reminder_notes), notes);
        bundle.putString(context.getString(R.string.notifications_action_type), context.getString(R.string.notifications_action_type_reminder));
        bundle.putInt(context.getString(R.string.notifications_action_extra_reminder_quest_id), reminder.getQuestIdAsInt());
        bundle.putInt(context.getString(R.string.notifications_action_extra_reminder_objective_id), reminder.getObjectiveIdAsInt());
        bundle.putInt(context.getString(R.string.notifications_action_extra_reminder_id), reminder.getIdAsInt());
        bundle.putInt(context.getString(R.string.notifications_action_extra_reminder_time), reminder.getTimeAsInt());
        bundle.putString(context.getString(R.string.notifications_action_extra_reminder_category_name), reminder.getCategoryName());
        bundle.putBoolean("hs.scc.com.hs.NotificationsExtra.NO_REPEAT", true);
        intent.putExtras(bundle);
        scheduleAlarm(context, intent, DateTime.now(TimeZone.getDefault()).plus(0, 0, 0, 0, time, 0, 0, DayOverflow.Spillover), -1 * (reminder.getIdAsInt() + 1), alarmManager);
    }

    /**
     * Clears the target first, so the map ends up holding exactly the given list. A duplicate id
     * keeps the later reminder.
     */
    private void fillReminderMap(ReminderList reminders, Map<Long, Reminder> reminderMap) {
        reminderMap.clear();
        for (Reminder reminder: reminders) {
            reminderMap.put((long) reminder.getIdAsInt(), reminder);
        }
    }

    /**
     * The service gets a copy of the alarm's extras. startWakefulService holds a wake lock until
     * the service calls completeWakefulIntent.
     */
    final void startSchedulingService(Context context, Intent intent) {
        Intent scheduler = new Intent(context, NotificationSchedulingService.class);
        scheduler.putExtras(intent.getExtras());
        WakefulBroadcastReceiver.startWakefulService(context, scheduler);
    }

    private void forwardToScheduler(Context context, Intent intent) {
        intent.getStringExtra(context.getString(R.string.notifications_action_extra_reminder_notes));
        startSchedulingService(context, intent);
    }

    /**
     * Cancels every stored reminder's alarm by its id and deletes the table. It also cancels
     * request code 0, the healthy-moment alarm, and disables the boot receiver so nothing is
     * re-armed after a reboot.
     */
    public void cancelAllReminders(Context context)
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null)
        {
            Map<Long, Reminder> reminderMap = ReminderTable.getMapById(context);
            if (reminderMap != null)
            {
                for (Reminder reminder : reminderMap.values())
                {
                    cancelAlarmById(context, alarmManager, reminder.getIdAsInt());
                }
            }
            ReminderTable.deleteAll(context);
        }
        cancelAlarmById(context, alarmManager, 0);

        ComponentName receiver = new ComponentName(context, NotificationBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Cancels both with and without the reminder action. Each form is matched separately, so both
     * are needed to remove whichever one was armed.
     */
    public void cancelAlarmById(Context context, AlarmManager alarmManager, long requestId)
    {
        Intent intent = new Intent(context, ReminderAlarmReceiver.class);
        intent.setAction(context.getString(R.string.action_hs_reminder));
        cancelAlarm(context, alarmManager, intent, requestId);
        Intent oldIntent = new Intent(context, ReminderAlarmReceiver.class);
        cancelAlarm(context, alarmManager, oldIntent, requestId);
    }

    /**
     * Only updates the cache; no alarm changes until rescheduleReminders runs.
     */
    public void loadReminders(ReminderList reminders) {
        fillReminderMap(reminders, cachedReminders);
    }

    /**
     * Replaces the cache with the table contents, then cancelAllReminders empties the table. A
     * following reschedule therefore sees every cached reminder as inserted and re-arms all of
     * them. It runs only when the reminders preference is false, the same value onReceive
     * requires.
     */
    public void reloadReminders(Context context) {
        cachedReminders = ReminderTable.getMapById(context);
        cancelAllReminders(context);
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.prefs_reminders_enable_key), true)) {
            rescheduleReminders(context);
        }
    }

    /**
     * Daily healthy moment alarm, with request code 0 and reminder id 0. Its time comes from the
     * healthy moment prefs and falls back to R.integer.healthy_moment_time. The time is passed as
     * a string to CookieUtils.parseFeetInches, then set on the next day whose time is still ahead.
     */
    public void scheduleHealthyMoment(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        SharedPreferences healthyMomentSharedPref = context.getSharedPreferences(context.getResources().getString(R.string.healthy_moment_shared_pref), Context.MODE_PRIVATE);
        int time = healthyMomentSharedPref.getInt(context.getResources().getString(R.string.healthy_moment_shared_pref_time), context.getResources().getInteger(R.integer.healthy_moment_time));
        Intent intent = new Intent(context, ReminderAlarmReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putString(context.getString(R.string.notifications_action_extra_reminder_notes), context.getString(R.string.healthy_moment_dialog_title));
        bundle.putString(context.getString(R.string.notifications_action_type), context.getString(R.string.notifications_action_type_healthy_moment));
        bundle.putInt(context.getString(R.string.notifications_action_extra_reminder_time), time);
        bundle.putString(context.getString(R.string.notifications_action_extra_reminder_category_name), context.getString(R.string.notifications_action_extra_reminder_category_healthy_moment));
        // No reminder is expected under id 0, so onReceive falls back to scheduleHealthyMoment to
        // re-arm this alarm.
        bundle.putInt(context.getString(R.string.notifications_action_extra_reminder_id), 0);
        intent.putExtras(bundle);
        DateTime fromStructure = CookieUtils.parseFeetInches(String.valueOf(time));
        scheduleAlarm(context, intent, Reminder.nextDailyDate(DateTime.now(TimeZone.getDefault()), fromStructure), 0, alarmManager);
    }

    /**
     * Compares the table's reminders with the cache, by id. Example: table {1,2,3} and cache
     * {2,3,4} give deleted {1}, inserted {4} and candidates {2,3}; if only 2 differs, updated
     * becomes {2}. Alarms for 1 and 2 are cancelled, alarms for 4 and 2 are set, and the cache is
     * written to the table.
     */
    public void rescheduleReminders(Context context) {
        if (cachedReminders == null) {
            return;
        }
        Map<Long, Reminder> reminderMap = ReminderTable.getMapById(context);
        Set<Long> oldReminderIds = reminderMap.keySet();
        Map<Long, Reminder> newReminders = cachedReminders;
        Set<Long> newReminderIds = newReminders.keySet();
        Set<Long> deletedIds = new TreeSet<Long>(oldReminderIds);
        deletedIds.removeAll(newReminderIds);
        Set<Long> insertedIds = new TreeSet<Long>(newReminderIds);
        insertedIds.removeAll(oldReminderIds);
        Set<Long> updatedIds = new TreeSet<Long>(oldReminderIds);
        updatedIds.removeAll(deletedIds);
        updatedIds.removeAll(insertedIds);
        // only reminders present in both maps that actually changed are kept for rescheduling
        for(Iterator<Long> it = updatedIds.iterator(); it.hasNext(); ) {
            Long reminderId = it.next();
            Reminder newReminder = newReminders.get(reminderId);
            Reminder oldReminder = reminderMap.get(reminderId);
            if (!oldReminder.isChangedFrom(newReminder)) {
                it.remove();
            }
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Updated reminders are cancelled before they are armed again, so an old time cannot fire.
        deletedIds.addAll(updatedIds);
        Iterator iterator = deletedIds.iterator();
        while(iterator.hasNext())
        {
            Long reminderId = (Long)iterator.next();
            cancelAlarmById(context, alarmManager, reminderId);
        }
        List<Long> insertedOrUpdatedIds = new ArrayList<Long>();
        insertedOrUpdatedIds.addAll(insertedIds);
        insertedOrUpdatedIds.addAll(updatedIds);
        // collectReminders returns null only for null input. Here both arguments are non-null, so
        // the early return is not taken.
        List<Reminder> insertedOrUpdatedReminders = collectReminders(insertedOrUpdatedIds, newReminders);
        if (insertedOrUpdatedReminders == null) {
            return;
        }
        for (Reminder reminder: insertedOrUpdatedReminders) {
            Intent intent = new Intent(context, ReminderAlarmReceiver.class);
            Bundle bundle = new Bundle();
            String title = reminder.getNote();
            String categoryName = reminder.getCategoryName();
            String notes = "";
            String timeStr = "" + TimeFormatter.formatTime(reminder.getTime());
            String subtitle = "";
            if (Boolean.valueOf(reminder.isAsNeeded()).booleanValue()) {
                subtitle = categoryName + " - As Needed\n" + title;
                notes = title + " - As Needed";
            } else {
                if (categoryName.equals("Medication") || categoryName.equals("Routine")) {
                    if (title.indexOf("@") == -1) {
                        notes = title + " @ " + timeStr;
                    }
                }
                subtitle = categoryName + " @ " + timeStr + "\n" + title;
            }
            bundle.putString(context.getString(R.string.notification_action_extra_reminder_subtitle), subtitle);
            bundle.putString(context.getString(R.string.notifications_action_extra_reminder_notes), notes);
            bundle.putString(context.getString(R.string.notifications_action_type), context.getString(R.string.notifications_action_type_reminder));
            bundle.putInt(context.getString(R.string.notifications_action_extra_reminder_quest_id), reminder.getQuestIdAsInt());
            bundle.putInt(context.getString(R.string.notifications_action_extra_reminder_objective_id), reminder.getObjectiveIdAsInt());
            bundle.putInt(context.getString(R.string.notifications_action_extra_reminder_id), reminder.getIdAsInt());
            bundle.putInt(context.getString(R.string.notifications_action_extra_reminder_time), reminder.getTimeAsInt());
            bundle.putString(context.getString(R.string.notifications_action_extra_reminder_category_name), reminder.getCategoryName());
            // NO_REPEAT is left unset here, so onReceive re-arms these alarms each time they fire.
            // Their request code is the plain reminder id, the code cancelAlarmById uses.
            intent.putExtras(bundle);
            // A reminder with no next alarm time gets no alarm but is still written to the table
            // below, which the provider's bulk insert replaces with the whole new list.
            DateTime calendarDate = reminder.nextOccurrenceFromNow();
            if (calendarDate != null) {
                scheduleAlarm(context, intent, calendarDate, reminder.getIdAsInt(), alarmManager);
            }
        }
        ReminderTable.bulkInsert(context, new ArrayList<Reminder>(newReminders.values()));
        // Enabled so that the boot receiver can restore alarms after a reboot.
        ComponentName receiver = new ComponentName(context, NotificationBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Handling proceeds only when the reminders preference is false. Time and id default to -1
        // when absent, and a -1 in either blocks re-arming at the end.
        Bundle extras = intent.getExtras();
        String categoryName = null;
        if (Build.VERSION.SDK_INT >= 12) {
            categoryName = extras.getString(context.getString(R.string.notifications_action_extra_reminder_category_name), null);
        }
        String medicationAction = context.getString(R.string.medication_category);
        String healthyMomentAction = context.getString(R.string.notifications_action_extra_reminder_category_healthy_moment);
        String routineAction = context.getString(R.string.routine_category);
        boolean noRepeat = extras.getBoolean("hs.scc.com.hs.NotificationsExtra.NO_REPEAT", false);
        int timeOfDay = extras.getInt(context.getString(R.string.notifications_action_extra_reminder_time), -1);
        int reminderId = extras.getInt(context.getString(R.string.notifications_action_extra_reminder_id), -1);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean disableReminders = sharedPref.getBoolean(context.getString(R.string.prefs_reminders_enable_key), true);
        if (!disableReminders)
        {
            if (categoryName.equals(medicationAction) || categoryName.equals(routineAction))
            {
                Intent medicationIntent = NotificationIntents.createMedicationIntent(context, extras);
                boolean schedule = false;
                // REMINDER_TIME is -1 for alarms armed without scheduleAlarm. In that case the
                // notification is always shown. Otherwise it is skipped when
                // ReminderMetadataStore.consumeMetadata returns true for this id and time.
                long reminderTime = extras.getLong("REMINDER_TIME", -1);
                if (medicationIntent != null)
                {
                    if (reminderTime == -1)
                    {
                        schedule = true;
                    }
                    else
                    {
                        schedule = !ReminderMetadataStore.consumeMetadata(context, reminderId, reminderTime);
                    }
                    if (schedule)
                    {
                        // The extras are written back to the intent so the service sees the
                        // medication dismiss action, which selects the medication tap target,
                        // ringtone and vibration.
                        extras.putString("hs.scc.com.hs.NotificationsExtra.DISMISS_ACTION", medicationAction);
                        intent.putExtras(extras);
                        startSchedulingService(context, intent);
                        medicationIntent.putExtras(extras);
                        // The medication screen intent is queued under the reminder id and
                        // launched only if nothing else from the queue is running.
                        PendingReminderQueue reminderQueue = PendingReminderQueue.getInstance();
                        reminderQueue.enqueue(reminderId, "REMINDER_TYPE_MEDICATION_REMINDER", medicationIntent);
                        reminderQueue.launchNextIfIdle(context);
                    }
                }
                else
                {
                    // Without a medication intent, a plain notification is shown through the
                    // service.
                    forwardToScheduler(context, intent);
                }
            }
            else
            {
                if (categoryName.equals(healthyMomentAction))
                {
                    // Both sync broadcasts go out on every healthy-moment alarm. The reminder task
                    // runs only when the healthy-moment preference is on, and only through the
                    // listener of a SyncRequest on NotificationSyncService's static spiceManager.
                    Intent syncCoreIntent = new Intent("hs.scc.com.hs.NotificationSyncService.ACTION_SYNC_CORE_STRUCTURES");
                    context.sendBroadcast(syncCoreIntent);
                    Intent syncResponsesIntent = new Intent("hs.scc.com.hs.NotificationSyncService.ACTION_SYNC_RESPONSES");
                    context.sendBroadcast(syncResponsesIntent);
                    if (sharedPref.getBoolean(context.getString(R.string.prefs_healthy_moment_enable_key), true))
                    {
                        HealthyMomentReminderTask reminderTask = new HealthyMomentReminderTask(this, context, extras, healthyMomentAction, intent, reminderId);
                        SyncRequest syncRequest = new SyncRequest();
                        NotificationSyncService.spiceManager.execute(syncRequest, "json", -1L, new SyncRequestListener(context, reminderTask));
                    }
                }
                else
                {
                    forwardToScheduler(context, intent);
                }
            }
            // Re-arming uses the cache, or the table when the cache is null. The same intent is
            // reused, and scheduleAlarm overwrites REMINDER_TIME with the next occurrence. A
            // reminder with no next occurrence is not re-armed.
            if (timeOfDay >= 0 && reminderId >= 0 && !noRepeat) {
                Map<Long, Reminder> currentMap;
                currentMap = cachedReminders;
                if (currentMap == null) {
                    currentMap = ReminderTable.getMapById(context);
                }
                Reminder reminder = currentMap.get((long) reminderId);
                if (reminder != null) {
                    DateTime calendarDate = reminder.nextOccurrenceFromNow();
                    if (calendarDate != null) {
                        scheduleAlarm(context, intent, calendarDate, reminderId, (AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
                    }
                } else if (categoryName.equals(healthyMomentAction)) {
                    // Reached for the healthy moment, whose id 0 matches no stored reminder; it is
                    // re-armed for its next daily time.
                    scheduleHealthyMoment(context);
                }
            }
        }
    }
}
