/*
 * Reads storyline data from the app's content provider and groups it by objective remote id. Each
 * grouping method computes a day window ending one day after calendarDate minus currentDay. It
 * queries the responses whose measured_at falls in that window, newest first, then loads the
 * entries of those responses and files each under its objective. The private helpers build the
 * where clauses and the public ones preallocate per-day slot lists. mapLatestEntriesByObjective
 * separately fetches the newest entry for each objective, and cursors are closed after reading.
 */
package com.rensato.prostate.Ui.Storylines;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.ResponseEntry;
import com.rensato.prostate.Ui.Storylines.builder.ItemDateComparator;
import com.rensato.prostate.progress.DateFormatter;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Only static helpers; no state is kept between calls.
 */
public class StorylinesData {

    // Whole days from previous to value, or -1 when value lies outside [previous, date].
    private static int dayOffset(Date date, Date previous, Date value) {
        // Both bounds are inclusive, so a value equal to date counts: with a five-day window it
        // yields 5, which groupVitalsByDay rejects through delta < totalDays.
        if (date == null || previous == null || value == null || value.after(date) || value.before(previous))
            return -1;
        // TimeUnit.DAYS.convert truncates toward zero, so one day and 23 hours after previous
        // gives 1.
        long diff = value.getTime() - previous.getTime();
        return (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }

    /**
     * Queries the entries table for rows whose response_id is in str, a comma-separated id list
     * written straight into the clause (for example "3,7,9"), ordered by response_id ascending.
     * The type filter is added and bound as an argument only when currentValue is non-null and
     * non-empty.
     */
    private static Cursor queryResponsesByIds(ContentResolver contentResolver, String str, String currentValue) {
        String whereClause = "response_id in (" + str + ")";
        String[] selectionArgs = null;
        if (currentValue != null && !currentValue.equals("")) {
            whereClause = whereClause + " AND type = ?";
            selectionArgs = new String[]{currentValue};
        }
        return contentResolver.query(ContentUris2.entriesUri, Entry.Column.columnNames(), whereClause, selectionArgs, "response_id ASC");
    }

    /**
     * Responses whose measured_at lies between the two formatted dates, both ends included, newest
     * first.
     */
    private static Cursor queryMeasurementsBetween(ContentResolver contentResolver, Date startDate, Date endDate, TimeZone tz) {
        String endTimezoneStr = DateFormatter.format(endDate, true, tz);
        String[] selectionArgs = {DateFormatter.format(startDate, true, tz), endTimezoneStr};
        return contentResolver.query(ContentUris2.responsesUri,
                ResponseEntry.ResponseColumns.getColumnNames(), "measured_at >= ? AND measured_at <= ?", selectionArgs, "measured_at DESC");
    }

    // Entries of a response are looked up by its remote id once synced, else by its local id.
    private static Cursor queryResponsesForMeasurement(ResponseEntry responseEntry, ContentResolver contentResolver, String currentValue) {
        Cursor cursor;
        long responseId = responseEntry.getRemoteId();
        // -1 marks a response with no remote id; the two branches differ only in the column and id
        // they match.
        if (responseId != -1) {
            String whereClause = Entry.Column.response_remote_id.name() + " = ?";
            String[] selectionArgs;
            if (currentValue != null && !currentValue.isEmpty()) {
                whereClause = whereClause + " AND type = ?";
                selectionArgs = new String[]{String.valueOf(responseId), currentValue};
            } else {
                selectionArgs = new String[]{String.valueOf(responseId)};
            }
            cursor = contentResolver.query(ContentUris2.entriesUri, Entry.Column.columnNames(), whereClause, selectionArgs, null);
        } else {
            responseId = responseEntry.getId();
            String whereClause = Entry.Column.response_id.name() + " = ?";
            String[] selectionArgs;
            if (currentValue != null && !currentValue.isEmpty()) {
                whereClause = whereClause + " AND type = ?";
                selectionArgs = new String[]{String.valueOf(responseId), currentValue};
            } else {
                selectionArgs = new String[]{String.valueOf(responseId)};
            }
            cursor = contentResolver.query(ContentUris2.entriesUri, Entry.Column.columnNames(), whereClause, selectionArgs, null);
        }
        return cursor;
    }

    // List of the given size with every slot empty (null).
    public static List<Entry> newSlotList(int capacity) {
        List<Entry> lst = new ArrayList<>();
        for (int i = 0; i < capacity; i++)
            lst.add(null);
        return lst;
    }

    /**
     * Returns, per objective remote id, totalDays lists of entries where index 0 is the oldest
     * day. Example: calendarDate D, currentDay 0 and totalDays 5 give an end of D+1 and a start of
     * D−4, and an entry measured 2.5 days after the start lands in list 2. A null context returns
     * null.
     */
    public static Map<Long, List<List<Entry>>> groupVitalsByDay(Context context, DateTime calendarDate, int totalDays, int currentDay) {

        ResponseEntry responseEntry;
        if (context == null) {
            return null;
        }
        Map<Long, List<List<Entry>>> map = new HashMap<>();
        ContentResolver contentResolver = context.getContentResolver();
        TimeZone tz = TimeZone.getDefault();
        // currentDay shifts the whole window back that many days; the window spans totalDays days
        // ending one day after calendarDate.
        DateTime endCalendar = calendarDate
                .plus(0, 0, 1, 0, 0, 0, 0, DateTime.DayOverflow.Spillover)
                .minus(0, 0, currentDay, 0, 0, 0, 0, DateTime.DayOverflow.Spillover);
        DateTime startCalendar = endCalendar
                .minus(0, 0, totalDays, 0, 0, 0, 0, DateTime.DayOverflow.Spillover);

        Date endDate = new Date(endCalendar.getMilliseconds(tz));
        Date startDate = new Date(startCalendar.getMilliseconds(tz));

        String endDateString = DateFormatter.format(endDate, true, tz);

        String[] selectionArgs = {DateFormatter.format(startDate, true, tz), endDateString};
        Cursor m_cursor = contentResolver.query(ContentUris2.responsesUri,
                ResponseEntry.ResponseColumns.getColumnNames(), "measured_at >= ? AND measured_at <= ?", selectionArgs, "measured_at DESC");

        // Responses keyed by local id, used below to find each entry's measured_at; the builder
        // collects the same ids for the IN clause.
        Map<Long, ResponseEntry> m_map = new HashMap<>();
        if (m_cursor != null) {
            StringBuilder stringBuilder = new StringBuilder();
            if (m_cursor.moveToFirst()) {
                do {
                    responseEntry = ResponseEntry.fromCursor(m_cursor);
                    if (responseEntry != null) {
                        m_map.put(responseEntry.getId(), responseEntry);
                        stringBuilder.append(String.valueOf(responseEntry.getId()));
                        stringBuilder.append(",");
                    }
                } while (m_cursor.moveToNext());
                // Drops the trailing comma, so "12,15," becomes "12,15".
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            m_cursor.close();
            Cursor m_cursor3 = queryResponsesByIds(contentResolver, stringBuilder.toString(), null);
            if (m_cursor3 != null) {
                if (m_cursor3.moveToFirst()) {
                    do {
                        Entry m_entry = Entry.fromCursor(m_cursor3);
                        responseEntry = m_map.get(m_entry.getResponseId());
                        String time = responseEntry.getMeasuredAt();
                        // Each entry carries its response's measured_at through setComment, and
                        // the same string decides its day bucket.
                        m_entry.setComment(time);
                        int delta = dayOffset(endDate, startDate, DateFormatter.parse(time));
                        // delta equals totalDays only for an entry measured exactly at the
                        // window's end instant, and such an entry is skipped.
                        if (delta >= 0 && delta < totalDays) {
                            long entryId = m_entry.getObjectiveRemoteId();
                            List<List<Entry>> dayLists;
                            // An objective's day lists are created on its first entry in range, so
                            // objectives without such entries are absent from the map.
                            if (map.containsKey(entryId)) {
                                dayLists = map.get(entryId);
                            } else {
                                dayLists = createSlotLists(totalDays);
                                map.put(entryId, dayLists);
                            }
                            dayLists.get(delta).add(m_entry);
                        }
                    } while (m_cursor3.moveToNext());
                }
                m_cursor3.close();
            }
        }
        ItemDateComparator comparator = new ItemDateComparator();

        // Each day's list is sorted with ItemDateComparator because entries arrive ordered by
        // response_id, not by time.
        for (List<List<Entry>> list : map.values()) {
            for (List entries : list) {
                Collections.sort(entries, comparator);
            }
        }
        return map;
    }

    /**
     * Same window query as groupVitalsByDay, optionally narrowed to entries of type currentValue,
     * but without day buckets. Each objective gets one flat list, and zero-valued vital entries
     * are left out.
     */
    public static Map<Long, List<Entry>> groupVitalsByDayAndType(Context mContext, DateTime calendarDate, int totalDays, int currentDay, String currentValue) {
        ContentResolver contentResolver = mContext.getContentResolver();
        TimeZone tz = TimeZone.getDefault();
        DateTime endCalendar = calendarDate
                .plus(0, 0, 1, 0, 0, 0, 0, DateTime.DayOverflow.Spillover)
                .minus(0, 0, currentDay, 0, 0, 0, 0, DateTime.DayOverflow.Spillover);
        // The start moves back currentDay days a second time, so the window spans totalDays +
        // currentDay days: totalDays 5 with currentDay 2 covers 7 days.
        DateTime startCalendar = endCalendar.minus(0, 0, totalDays, 0, 0, 0, 0, DateTime.DayOverflow.Spillover).minus(0, 0, currentDay, 0, 0, 0, 0, DateTime.DayOverflow.Spillover);

        Date endDate = new Date(endCalendar.getMilliseconds(tz));
        Date startDate = new Date(startCalendar.getMilliseconds(tz));

        Cursor m_cursor = queryMeasurementsBetween(contentResolver, startDate, endDate, tz);
        Map<Long, List<Entry>> groupMap = new HashMap<>();
        Map<Long, ResponseEntry> m_map = new HashMap<>();
        // The else branch below still closes a cursor that came back empty.
        if (m_cursor != null && m_cursor.getCount() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            if (m_cursor.moveToFirst()) {
                do {
                    ResponseEntry responseEntry = ResponseEntry.fromCursor(m_cursor);
                    if (responseEntry != null) {
                        m_map.put(responseEntry.getId(), responseEntry);
                        stringBuilder.append(String.valueOf(responseEntry.getId()));
                        stringBuilder.append(",");
                    }
                } while (m_cursor.moveToNext());
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            m_cursor.close();
            Cursor m_cursor2 = queryResponsesByIds(contentResolver, stringBuilder.toString(), currentValue);
            if (m_cursor2 != null) {
                if (m_cursor2.moveToFirst()) {
                    do {
                        Entry m_entry = Entry.fromCursor(m_cursor2);
                        // Looked up by local response id, matching the ids in the IN list.
                        m_entry.setComment(m_map.get(m_entry.getResponseId()).getMeasuredAt());
                        Long objectiveId = m_entry.getObjectiveRemoteId();
                        List<Entry> entryArrayList;
                        if (groupMap.containsKey(objectiveId)) {
                            entryArrayList = groupMap.get(objectiveId);
                        } else {
                            entryArrayList = newSlotList(totalDays);
                            groupMap.put(objectiveId, entryArrayList);
                        }
                        // Vital entries with a zero value are skipped.
                        if (entryArrayList != null && (!mContext.getString(R.string.storylines_vital_entry_type).equals(m_entry.getType()) || !(m_entry.getValue() == 0.0))) {
                            // The first kept entry takes slot 0, and later ones are appended after
                            // the totalDays preallocated nulls. With totalDays 5 the third entry
                            // sits at index 6 and indexes 1 to 4 stay null.
                            if (entryArrayList.get(0) == null) {
                                entryArrayList.set(0, m_entry);
                            } else {
                                entryArrayList.add(m_entry);
                            }
                        }
                    } while (m_cursor2.moveToNext());
                }
                m_cursor2.close();
            }
        } else if (m_cursor != null) {
            m_cursor.close();
        }
        return groupMap;
    }

    /**
     * With z true, each objective gets totalDays slots indexed by day (0 oldest), holding one
     * entry per day. With z false it gets the flat layout of groupVitalsByDayAndType. Entries are
     * queried once per response instead of with one IN query, and a null context returns null.
     */
    public static Map<Long, List<Entry>> groupVitalsByDayIndex(Context context, DateTime calendarDate, int totalDays, int currentDay, boolean z) {

        if (context == null) {
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        TimeZone tz = TimeZone.getDefault();
        DateTime endCalendar = calendarDate
                .plus(0, 0, 1, 0, 0, 0, 0, DateTime.DayOverflow.Spillover)
                .minus(0, 0, currentDay, 0, 0, 0, 0, DateTime.DayOverflow.Spillover);
        // As in groupVitalsByDayAndType, currentDay is subtracted twice, widening the window to
        // totalDays + currentDay days.
        DateTime startCalendar = endCalendar
                .minus(0, 0, totalDays, 0, 0, 0, 0, DateTime.DayOverflow.Spillover)
                .minus(0, 0, currentDay, 0, 0, 0, 0, DateTime.DayOverflow.Spillover);
        Date endDate = new Date(endCalendar.getMilliseconds(tz));
        Date startDate = new Date(startCalendar.getMilliseconds(tz));

        String dateString = DateFormatter.format(endDate, true, tz);
        String[] selectionArgs = {DateFormatter.format(startDate, true, tz), dateString};

        Cursor m_cursor = contentResolver.query(ContentUris2.responsesUri,
                ResponseEntry.ResponseColumns.getColumnNames(), "measured_at >= ? AND measured_at <= ?", selectionArgs, "measured_at DESC");
        Map<Long, List<Entry>> groupMap = new HashMap<>();
        if (m_cursor == null) {
            return groupMap;
        }
        if (m_cursor.moveToFirst()) {
            do {
                ResponseEntry response = ResponseEntry.fromCursor(m_cursor);
                Date measuredDate = DateFormatter.parse(response.getMeasuredAt());
                // Whole days from measurement back from the window end, truncated: a measurement
                // 2.5 days before the end gives 2.
                int dayDiff = (int) ((endDate.getTime() - measuredDate.getTime()) / 86400000);
                // Entries of this response, matched by remote id when it has one, else by local
                // id.
                Cursor entryCursor = queryResponsesForMeasurement(response, contentResolver, null);
                if (entryCursor != null) {
                    if (entryCursor.moveToFirst()) {
                        do {
                            Entry m_entry = Entry.fromCursor(entryCursor);
                            m_entry.setComment(response.getMeasuredAt());
                            Long objectiveId = m_entry.getObjectiveRemoteId();
                            List<Entry> slots;
                            if (groupMap.containsKey(objectiveId)) {
                                slots = groupMap.get(objectiveId);
                            } else {
                                slots = newSlotList(totalDays);
                                groupMap.put(objectiveId, slots);
                            }
                            if (slots != null) {
                                // The entry counts as an empty vital only when its type matches
                                // the vital type resource and its value is exactly 0.0.
                                boolean isEmptyVital = context.getString(R.string.storylines_vital_entry_type).equals(m_entry.getType()) && m_entry.getValue() == 0.0;
                                if (z) {
                                    // One entry per day, placed at its day's slot (oldest day first).
                                    int slot = totalDays - dayDiff - 1;
                                    // With totalDays 5, dayDiff 0 gives slot 4 and dayDiff 4 gives
                                    // slot 0, while dayDiff 5 or more, reachable through the extra
                                    // currentDay days, gives a negative slot that is dropped.
                                    // Responses arrive newest first, so each slot keeps the latest
                                    // measured entry of its day and ignores later ones for that
                                    // day.
                                    if (slot >= 0 && slot < slots.size() && slots.get(slot) == null && !isEmptyVital) {
                                        slots.set(slot, m_entry);
                                    }
                                } else if (!isEmptyVital) {
                                    // Same flat layout as groupVitalsByDayAndType: slot 0 first,
                                    // later entries appended past the preallocated slots.
                                    if (slots.get(0) == null) {
                                        slots.set(0, m_entry);
                                    } else {
                                        slots.add(m_entry);
                                    }
                                }
                            }
                        } while (entryCursor.moveToNext());
                    }
                    entryCursor.close();
                }
            } while (m_cursor.moveToNext());
        }
        m_cursor.close();
        return groupMap;
    }

    /**
     * Runs one query per objective for its most recent entry by created_at. LIMIT 1 rides in the
     * sort clause, so each query returns at most one row. Objectives without entries are left out,
     * and null or empty objectives or a null context return null.
     */
    public static Map<Long, Entry> mapLatestEntriesByObjective(List<Objective> objectives, Context context) {

        if (objectives == null || objectives.isEmpty() || context == null) {
            return null;
        }

        Map<Long, Entry> hashMap = new HashMap<>();
        for (Objective obj : objectives) {
            String whereClause = Entry.Column.objective_remote_id + " = ? ";
            String[] selectionArgs = {String.valueOf(obj.getRemoteId())};
            String sortOrder = Entry.Column.created_at + " DESC LIMIT 1";
            Cursor m_cursor = context.getContentResolver().query(ContentUris2.entriesUri,
                    Entry.Column.columnNames(), whereClause, selectionArgs, sortOrder);
            if (m_cursor != null) {
                if (m_cursor.moveToFirst()) {
                    do {
                        Entry m_entry = Entry.fromCursor(m_cursor);
                        if (m_entry != null) {
                            hashMap.put(m_entry.getObjectiveRemoteId(), m_entry);
                        }
                    } while (m_cursor.moveToNext());
                }
                m_cursor.close();
            }
        }
        return hashMap;
    }

    // One empty list per day.
    public static <T extends Entry> List<List<T>> createSlotLists(int count) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < count; i++) {
            // Each slot gets its own list, so adding an entry to one day never shows up in
            // another.
            arrayList.add(new ArrayList());
        }
        return arrayList;
    }
}
