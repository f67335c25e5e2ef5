/*
 * Groups reminder rows, read through a content URI, into ReminderMap entries keyed by each row's
 * reminder time, and supplies the SQL that limits reminder queries to medication objectives. load
 * queries contentUri and wraps each cursor row in a ReminderRow. It passes each row to add, which
 * finds or creates the ReminderMap for that key through getOrCreate. The static query method runs
 * a caller's projection, selection and sort over medicationSubquery as if it were a table.
 * Iteration follows the key order that LengthComparator gives.
 */
package com.rensato.prostate.Sync.ContentProvider.tables.reminders;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.ReminderTable;
import com.rensato.prostate.Sync.ContentProvider.entries.entity.LengthComparator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class ReminderCollection implements Iterable<ReminderMap> {
    /**
     * Each alias is the name of the column it is applied to, so the AS clauses that use them keep
     * that column's own name in the result. Only reminder_id and full_name rename a column.
     */
    public static class Aliases {
        public static final String timeAlias = ReminderTable.ReminderColumns.questId.getName();
        public static final String typeAlias = ReminderTable.ReminderColumns.objectiveId.getName();
        public static final String titleAlias = ReminderTable.ReminderColumns.time.getName();
        public static final String nameAlias = ReminderTable.ReminderColumns.repeat.getName();
        public static final String dateAlias = ReminderTable.ReminderColumns.repeatType.getName();
        public static final String statusAlias = ReminderTable.ReminderColumns.startDate.getName();
        public static final String frequencyAlias = ReminderTable.ReminderColumns.endDate.getName();
        public static final String endAlias = ReminderTable.ReminderColumns.categoryName.getName();
        public static final String startAlias = ReminderTable.ReminderColumns.dayNumber.getName();
        public static final String notesAlias = ReminderTable.ReminderColumns.displayName.getName();
    }
    /**
     * contentUri is built from this value once, when the class loads, so assigning tableName later
     * does not change contentUri.
     */
    public static String tableName = "e";
    public static final Uri contentUri = Uri.withAppendedPath(ContentUris2.baseUri, tableName);
    /**
     * A TreeMap looks keys up with its comparator instead of equals, so two keys that
     * LengthComparator ranks as equal share one ReminderMap.
     */
    private final SortedMap<String,ReminderMap> reminders =
            new TreeMap<>(new LengthComparator());

    /**
     * Column list for medicationSubquery. Every column except _id is qualified with the reminder
     * table name and aliased, and these names are the ones a caller of query must select, filter
     * and sort on.
     */
    public static final String projection = "_id," +
            ReminderTable.tableName + "." + ReminderTable.ReminderColumns.id.getName() + " AS reminder_id, " +
            ReminderTable.tableName + "." + ReminderTable.ReminderColumns.questId.getName() + " AS " + Aliases.timeAlias + ", " +
            ReminderTable.tableName + "." + ReminderTable.ReminderColumns.objectiveId.getName() + " AS " + Aliases.typeAlias + ", " +
            ReminderTable.tableName + "." + ReminderTable.ReminderColumns.note.getName() + " AS full_name, " +
            ReminderTable.tableName + "." + ReminderTable.ReminderColumns.time.getName() + " AS " + Aliases.titleAlias + ", " +
            ReminderTable.tableName + "." + ReminderTable.ReminderColumns.repeat.getName() + " AS " + Aliases.nameAlias + ", " +
            ReminderTable.tableName + "." + ReminderTable.ReminderColumns.repeatType.getName() + " AS " + Aliases.dateAlias + ", " +
            ReminderTable.tableName + "." + ReminderTable.ReminderColumns.startDate.getName() + " AS " + Aliases.statusAlias + ", " +
            ReminderTable.tableName + "." + ReminderTable.ReminderColumns.endDate.getName() + " AS " + Aliases.frequencyAlias + ", " +
            ReminderTable.tableName + "." + ReminderTable.ReminderColumns.categoryName.getName() + " AS " + Aliases.endAlias + ", " +
            ReminderTable.tableName + "." + ReminderTable.ReminderColumns.dayNumber.getName() + " AS " + Aliases.startAlias + ", " +
            ReminderTable.tableName + "." + ReminderTable.ReminderColumns.displayName.getName() + " AS " + Aliases.notesAlias;

    // reminders that belong to medication objectives
    public static final String medicationSubquery = "(SELECT " + projection +
            " FROM " + ReminderTable.tableName
            + " WHERE " + ReminderTable.ReminderColumns.objectiveId.getName()
            + " IN (SELECT " + Objective.ObjectiveColumn.remote_id.name()
            + " FROM Objectives WHERE " + Objective.ObjectiveColumn.type.name() + "='MedicationObjective'))";

    /**
     * The parenthesized medicationSubquery is passed as the table argument, so SQLite reads it as
     * a subquery in the FROM clause. The projection parameter hides the static field and picks
     * among the subquery's aliased columns; null groupBy and having add no grouping.
     */
    public static Cursor query(SQLiteOpenHelper database, String[] projection,
                               String selection, String[] selectionArgs,
                               String sortOrder) {
        SQLiteDatabase db = database.getReadableDatabase();
        return db.query(medicationSubquery, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Returns null when the context is null or the resolver gives no cursor, while an empty cursor
     * yields an empty collection. The finally block closes the cursor even when building a
     * ReminderRow throws.
     */
    public static ReminderCollection load(Context context) {
        if (context == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(contentUri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            ReminderCollection collection = new ReminderCollection();
            if (cursor.moveToFirst()) {
                do {
                    collection.add(new ReminderRow(cursor));
                } while (cursor.moveToNext());
            }
            return collection;
        } finally {
            cursor.close();
        }
    }

    public ReminderMap getOrCreate(String uniqueRowId) {
        if (reminders.containsKey(uniqueRowId)) {
            return reminders.get(uniqueRowId);
        } else {
            ReminderMap reminder = new ReminderMap(uniqueRowId);
            reminders.put(uniqueRowId, reminder);
            return reminder;
        }
    }

    void add(ReminderRow row) {
        ReminderMap existingreminder = getOrCreate(row.getReminderTime());
        existingreminder.add(row);
    }

    @Override
    public Iterator<ReminderMap> iterator() {
        // The values are copied into a list first, so the iterator shows the map as it was at this
        // call, and its remove changes only the copy.
        List<ReminderMap> list = new ArrayList<>();
        for (String key : reminders.keySet()) {
            list.add(reminders.get(key));
        }
        return list.iterator();
    }
}
