/*
 * Static helpers that write quests, objectives, answers, reminders and entries into the app's
 * content provider so the storyline tests can build rows from them. The constants are the remote
 * ids that tie these rows together, and tests reuse them to add objectives, save entries or look
 * up answers. The column a saved entry falls in comes from day, which uses the same column count
 * and label format as the screen. markSynced sets every stored entry to SYNCED.
 */
package com.rensato.prostate.Ui.Storylines;

import android.content.ContentValues;
import android.content.Context;

import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.ReminderTable;
import com.rensato.prostate.SyncRecordFactory;
import com.rensato.prostate.Ui.CalendarEntryFragment;
import com.rensato.prostate.Ui.Storylines.adapter.StorylinesViewHolder;

/**
 * Rows the storylines read, put in the provider as a sync would leave them: the "Daily Moods"
 * quest (answers good / neutral / bad), a medication with a weekly reminder at 9:00, a symptom
 * and a weight vital.
 */
public final class StorylinesTestData {
    public static final long MOOD_QUEST = 1, MOOD_CHOICE = 11, MOOD_TEXT = 12;
    /**
     * Answer ids are also used as the value of saved mood entries.
     */
    public static final long GOOD = 101, NEUTRAL = 102, BAD = 103;
    public static final long MED_QUEST = 2, MED = 21;
    public static final long SYMPTOM_QUEST = 3, SYMPTOM = 31;
    public static final long VITAL_QUEST = 4, WEIGHT = 41;

    public static void seed(Context context) {
        quest(context, MOOD_QUEST, "Daily Moods", "Mood");
        objective(context, MOOD_CHOICE, MOOD_QUEST, "MultipleChoiceObjective", null, null);
        objective(context, MOOD_TEXT, MOOD_QUEST, "TextObjective", null, null);
        answer(context, GOOD, MOOD_CHOICE, "Good", 1);
        answer(context, NEUTRAL, MOOD_CHOICE, "Neutral", 2);
        answer(context, BAD, MOOD_CHOICE, "Bad", 3);
        quest(context, MED_QUEST, "Medications", "Medication");
        objective(context, MED, MED_QUEST, "MedicationObjective", "Aspirin", null);
        quest(context, SYMPTOM_QUEST, "Symptoms", "Symptom");
        objective(context, SYMPTOM, SYMPTOM_QUEST, "SymptomObjective", "Fatigue", null);
        quest(context, VITAL_QUEST, "Vitals", "Vital");
        objective(context, WEIGHT, VITAL_QUEST, "VitalObjective", "Weight", "KGS,LBS");
    }

    public static void quest(Context context, long remoteId, String title, String category) {
        ContentValues values = new ContentValues();
        values.put("remote_id", remoteId);
        // Every inserted row is marked SYNCED, as if a sync had written it.
        values.put("status", "SYNCED");
        values.put("title", title);
        values.put("category_name", category);
        context.getContentResolver().insert(ContentUris2.questsUri, values);
    }

    public static void objective(Context context, long remoteId, long questRemoteId, String type,
                                 String name, String units) {
        ContentValues values = new ContentValues();
        values.put("remote_id", remoteId);
        values.put("status", "SYNCED");
        values.put("quest_remote_id", questRemoteId);
        values.put("type", type);
        values.put("detail_name", name);
        // The name goes into both detail_name and description.
        values.put("description", name);
        if (units != null) {
            // The first listed unit becomes the storage unit, so "KGS,LBS" stores "KGS"; with null
            // units neither column is written.
            values.put("storage_unit", units.split(",")[0]);
            values.put("units", units);
        }
        context.getContentResolver().insert(ContentUris2.objectivesUri, values);
    }

    public static void answer(Context context, long remoteId, long objectiveRemoteId, String text,
                              int order) {
        ContentValues values = new ContentValues();
        values.put("remote_id", remoteId);
        values.put("status", "SYNCED");
        values.put("objective_remote_id", objectiveRemoteId);
        values.put("answer_text", text);
        // Answer order puts Good at 1, Neutral at 2 and Bad at 3, and the mood test relies on this
        // order for positive and negative.
        values.put("answer_order", order);
        context.getContentResolver().insert(ContentUris2.answersUri, values);
    }

    /** A reminder of the medication at "900" (9:00), weekly on the given day (1 = Monday). */
    public static void weeklyReminder(Context context, int weekday) {
        ContentValues values = new ContentValues();
        values.put(ReminderTable.ReminderColumns.questId.getName(), MED_QUEST);
        values.put(ReminderTable.ReminderColumns.objectiveId.getName(), MED);
        values.put(ReminderTable.ReminderColumns.time.getName(), "900");
        values.put(ReminderTable.ReminderColumns.repeatType.getName(), "weekly");
        values.put(ReminderTable.ReminderColumns.dayNumber.getName(), weekday);
        values.put(ReminderTable.ReminderColumns.displayName.getName(), "Aspirin");
        // bulkInsert is given an array with just this one reminder.
        context.getContentResolver().bulkInsert(ReminderTable.contentUri, new ContentValues[]{values});
    }

    /** The measured_at the screen gives to the column daysAgo days before today. */
    public static String day(Context context, int daysAgo) {
        // The column count depends on screen width: the tests expect 5 by default and 6 at 411dp.
        int columns = CalendarEntryFragment.computeColumnCount(context);
        // The last column is today, so with 5 columns daysAgo 0 gives index 4 and daysAgo 2 gives
        // index 2.
        return StorylinesViewHolder.formatDayLabel(0, columns, columns - 1 - daysAgo);
    }

    /** Saves an entry as the dialogs do, in a new response of the quest. */
    public static void save(Context context, long questRemoteId, Entry entry, int daysAgo) {
        // The entry goes into a new response of the quest, dated with the label of its column.
        SyncRecordFactory.saveNewRecord(context, questRemoteId, entry, day(context, daysAgo));
    }

    /** Marks every stored entry as synced with the server, as a finished sync leaves them. */
    public static void markSynced(Context context) {
        ContentValues values = new ContentValues();
        values.put("status", "SYNCED");
        // A null selection updates every row in the entries table.
        context.getContentResolver().update(ContentUris2.entriesUri, values, null, null);
    }

    /**
     * The private constructor stops the class from being instantiated, since it only holds static
     * helpers.
     */
    private StorylinesTestData() {
    }
}
