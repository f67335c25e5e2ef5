/*
 * Turns reminder data sent from JavaScript as readable maps into Reminder, Task and Module
 * objects, and passes them to ReminderAlarmReceiver to schedule, postpone or settle alarms.
 * callReminders replaces the list held by the static receiver in NotificationSyncService,
 * reschedules it, and sends a sync broadcast. postponeReminder and cancelReminder both go through
 * handleReminder. That method either removes the shown notification or records the reminder as
 * taken through ReminderMetadataStore.
 */
package com.rensato.prostate.Linking;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.ReminderAlarmReceiver;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.ReminderMetadataStore;
import com.rensato.prostate.Sync.Notification.NotificationSyncService;
import com.rensato.prostate.model.Module;
import com.rensato.prostate.model.Reminder;
import com.rensato.prostate.model.ReminderList;
import com.rensato.prostate.model.Task;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

public class MedicationRemindersModule extends ReactContextBaseJavaModule {

    public MedicationRemindersModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    private Reminder getReminder(ReadableMap obj) {
        // Reads each field straight from the map. The only fallback is day_number, which becomes 0
        // when its value is null. The note argument is filled from display_name, the same as the
        // name.
        long id = obj.getInt("id");
        long quest_id = obj.getInt("quest_id");
        long objective_id = obj.getInt("objective_id");
        String name = obj.getString("display_name");
        String time = obj.getString("time");
        boolean repeat = obj.getBoolean("repeat");
        String repeat_type = obj.getString("repeat_type");
        String start_date = obj.getString("start_date");
        String end_date = obj.getString("end_date");
        String category_name = obj.getString("category_name");
        int day_number = obj.getType("day_number") != ReadableType.Null ? obj.getInt("day_number") : 0;
        String note = obj.getString("display_name");
        return new Reminder(id, quest_id, objective_id, name, time, repeat, repeat_type, start_date, end_date, category_name, day_number, note);
    }

    private Task getObjective(ReadableMap map) {
        // Maps name to the task title and message to its source URL. Each entry of the reminders
        // array is built by getReminder and collected into the list that is set as the task
        // status.
        long id = map.getInt("id");
        String title = map.getString("name");
        String image = map.getString("message");
        ReadableArray obj = map.getArray("reminders");
        ReminderList objectives = new ReminderList();
        for (int i = 0; i < obj.size(); i++) {
            Reminder r = getReminder(obj.getMap(i));
            objectives.add(r);
        }
        Task objective = new Task();
        objective.setId(id);
        objective.setTitle(title);
        objective.setSourceUrl(image);
        objective.setStatus(objectives);
        return objective;
    }

    private Module getQuest(int id) {
        Module quest = new Module();
        quest.setId(id);
        return quest;
    }

    // Clears the shown notification once today's occurrence has passed, otherwise marks the reminder as taken.
    private void handleReminder(Reminder reminder) {

        if (getCurrentActivity() != null) {
            // The next occurrence is computed from midnight today rather than from now. If the
            // current time is already past it, for example a result of 08:00 checked at 09:30, the
            // notification with id reminder id + 2000 is cancelled (2005 for reminder 5).
            // Otherwise the reminder is marked taken.
            DateTime cal = DateTime.now(TimeZone.getDefault());
            DateTime nextOccurrence = reminder.nextOccurrence(new DateTime(cal.getYear(), cal.getMonth(), cal.getDay(), 0, 0, 0, 0));
            if (cal.getMilliseconds(TimeZone.getDefault()) > nextOccurrence.getMilliseconds(TimeZone.getDefault())) {
                NotificationManager mNotificationManager = (NotificationManager) getCurrentActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(reminder.getIdAsInt() + 2000);
            } else {
                setReminderTaken(reminder);
            }
        }
    }

    private void setReminderTaken(Reminder reminder) {
        // Metadata is stored only when the next occurrence from now has the same day of month as
        // now. At 14:00 on the 10th, a next occurrence of 20:00 on the 10th stores its epoch
        // milliseconds, while one on the 11th stores nothing.
        DateTime nextOccurrence = reminder.nextOccurrenceFromNow();
        DateTime cal = DateTime.now(TimeZone.getDefault());
        if (nextOccurrence.getDay() == cal.getDay()) {
            long timeInMillis = nextOccurrence.getMilliseconds(TimeZone.getDefault());
            ReminderMetadataStore.storeMetadata(getCurrentActivity(), reminder.getId(), timeInMillis);
        }
    }

    @ReactMethod
    public void postponeReminder(int time, ReadableMap objectiveObj, int categoryId, String objectiveTime) {
        if (getCurrentActivity() != null) {
            Task objective = getObjective(objectiveObj);
            // When there are reminders, the first one whose time string exactly equals
            // objectiveTime is settled through handleReminder and then scheduled again after the
            // given time. If none matches, nothing happens.
            if (objective.getStatus().size() > 0) {
                Reminder rem = null;
                for (int i = 0; i < objective.getStatus().size(); i++) {
                    if (objective.getStatus().get(i).getTime().equals(objectiveTime)) {
                        rem = objective.getStatus().get(i);
                        break;
                    }
                }

                if (rem != null) {
                    handleReminder(rem);

                    ReminderAlarmReceiver.scheduleReminder(rem, time,
                            getCurrentActivity());
                }
            } else {
                // A task with no reminders is scheduled as a whole, with a Module whose only set
                // field is categoryId as its id.
                ReminderAlarmReceiver.scheduleObjectiveReminder(time, getQuest(categoryId), objective, getCurrentActivity(), objectiveTime);
            }
        }

    }

    @ReactMethod
    public void callReminders(ReadableArray objects) {
        ReminderList reminders = new ReminderList();
        for (int i = 0; i < objects.size(); i++) {
            ReadableMap obj = objects.getMap(i);
            long id = obj.getInt("id");
            long quest_id = obj.getInt("quest_id");
            long objective_id = obj.getInt("objective_id");
            String name;
            // If reading display_name throws, note is used as the name instead. The same name is
            // also passed as the reminder's note.
            try {
                name = obj.getString("display_name");
            } catch (Exception ex) {
                name = obj.getString("note");
            }

            String time = obj.getString("time");
            boolean repeat = obj.getBoolean("repeat");
            String repeat_type = obj.getString("repeat_type");
            String start_date = obj.getString("start_date");
            String end_date = obj.getString("end_date");
            // Defaults to Medication and keeps that value when reading category_name throws.
            String category_name = "Medication";
            try {
                category_name = obj.getString("category_name");
            } catch (Exception ex) {

            }

            int day_number = obj.getType("day_number") != ReadableType.Null ? obj.getInt("day_number") : 0;

            Reminder r = new Reminder(id, quest_id, objective_id, name, time, repeat, repeat_type, start_date, end_date, category_name, day_number, name);
            reminders.add(r);
        }

        if (getCurrentActivity() != null) {
            // The list is built even without an activity but is used only when one exists. It is
            // loaded into the static receiver shared with NotificationSyncService before
            // rescheduleReminders runs on it.
            ReminderAlarmReceiver alarmReceiver = NotificationSyncService.reminderAlarmReceiver;
            alarmReceiver.loadReminders(reminders);

            alarmReceiver.rescheduleReminders(getCurrentActivity());

            Intent broadcastIntent = new Intent("hs.scc.com.hs.NotificationSyncService.ACTION_REMINDERS_SYNCED");
            getCurrentActivity().sendBroadcast(broadcastIntent);
        }

    }

    @ReactMethod
    public void cancelReminder(ReadableMap obj) {

        if (getCurrentActivity() != null) {
            Reminder reminder = getReminder(obj);

            // Cancelling goes through handleReminder, so a reminder whose occurrence today has not
            // yet passed is marked taken instead of having its notification removed.
            handleReminder(reminder);
        }

    }

    @Override
    public String getName() {
        return "MedicationRemindersModule";
    }
}
