/*
 * Builds an SQL subquery that lists medication objectives together with the reminder times their
 * entries carry, and loads such rows into ReminderRow objects. REMINDER_QUERY joins Objectives to
 * a grouped selection from Entries. It then unions in medication objectives that are absent from
 * the reminder table. Columns come out under the ReminderCollection alias names, which ReminderRow
 * reads back by the same names, so an alias changed on one side must change on the other. query2
 * runs the subquery directly, and loadAll reads rows through the content resolver at CONTENT_URI.
 */
package com.rensato.prostate.Sync.ContentProvider.tables.reminders;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.ReminderTable;

public class ReminderQuery extends ReminderCollection implements Iterable<ReminderMap> {

    /**
     * PATH is mutable, but CONTENT_URI is computed from it once when the class initialises, so
     * changing PATH later does not move CONTENT_URI.
     */
    public static String PATH = "a";

    public static final Uri CONTENT_URI = Uri.withAppendedPath(ContentUris2.baseUri, PATH);

    /**
     * This must have the same number and order of columns as OBJECTIVE_SELECT for the UNION. Here
     * the title alias carries the entry's reminder time and the notes alias carries the
     * objective's detail_name; the other aliases are NULL.
     */
    public static final String REMINDER_SELECT = "_id,"
            + "NULL AS reminder_id, "
            + "Objectives." + Objective.ObjectiveColumn.quest_remote_id.name() + " AS " + Aliases.timeAlias + ", "
            + "Objectives." + Objective.ObjectiveColumn.remote_id.name() + " AS " + Aliases.typeAlias + ", "
            + "Objectives." + Objective.ObjectiveColumn.detail_display_name.name() + " AS full_name, "
            + Entry.Column.reminder_time.name() + " AS " + Aliases.titleAlias + ", "
            + "NULL AS " + Aliases.nameAlias + ", "
            + "NULL AS " + Aliases.dateAlias + ", "
            + "NULL AS " + Aliases.statusAlias + ", "
            + "NULL AS " + Aliases.frequencyAlias + ", "
            + "NULL AS " + Aliases.endAlias + ", "
            + "NULL AS " + Aliases.startAlias + ", "
            + "Objectives." + Objective.ObjectiveColumn.detail_name.name() + " AS " + Aliases.notesAlias;

    /**
     * Same columns as REMINDER_SELECT, except that the title alias is NULL because these
     * objectives have no entry time.
     */
    public static final String OBJECTIVE_SELECT = "_id,"
            + "NULL AS reminder_id, "
            + "Objectives." + Objective.ObjectiveColumn.quest_remote_id.name() + " AS " + Aliases.timeAlias + ", "
            + "Objectives." + Objective.ObjectiveColumn.remote_id.name() + " AS " + Aliases.typeAlias + ", "
            + "Objectives." + Objective.ObjectiveColumn.detail_display_name.name() + " AS full_name, "
            + "NULL AS " + Aliases.titleAlias + ", "
            + "NULL AS " + Aliases.nameAlias + ", "
            + "NULL AS " + Aliases.dateAlias + ", "
            + "NULL AS " + Aliases.statusAlias + ", "
            + "NULL AS " + Aliases.frequencyAlias + ", "
            + "NULL AS " + Aliases.endAlias + ", "
            + "NULL AS " + Aliases.startAlias + ", "
            + "Objectives." + Objective.ObjectiveColumn.detail_name.name() + " AS " + Aliases.notesAlias;

    // local reminder time as H[H]MM without the colon and leading zeros
    public static final String TIME_EXPRESSION =
            " ltrim ( replace ( substr ( time ( Entries." + Entry.Column.reminder_time.name() + ",'localtime' ) ,1 ,5 ) "
            + " ,':' ,'' ) ,'0' ) ";

    /**
     * Midnight strips down to an empty string, which this maps to '0': "00:00" becomes "0000",
     * then "" after ltrim, then '0'. By contrast, "09:30" becomes "930" and "00:05" becomes "5". A
     * NULL reminder_time makes the CASE test not true, so the ELSE branch yields NULL.
     */
    public static final String TIME_OR_ZERO =
            " CASE WHEN " + TIME_EXPRESSION + " = '' THEN "
            + " '0' "
            + " ELSE " + TIME_EXPRESSION + " END ";

    /**
     * AND binds tighter than OR, so the inner WHERE keeps two kinds of entry. The first is a
     * MedicationEntry whose objective has a stored reminder row with a different time. The second
     * is an entry of an objective with no stored reminder whose reminder_time is not '0'. Inside
     * the first IN, TIME_OR_ZERO refers to the outer Entries row. GROUP BY then leaves one row per
     * objective and reminder_time, and the outer WHERE keeps only MedicationObjective rows.
     */
    public static final String REMINDER_QUERY =
                    " ("
                    + " SELECT " + REMINDER_SELECT
                    + " FROM Objectives"
                    + " JOIN "
                        // Medication entries with a null or new time
                    + " ( "
                    + " SELECT "
                        + Entry.Column.objective_remote_id.name()
                        + ", "
                        + TIME_OR_ZERO
                        + " AS " + Entry.Column.reminder_time.name()
                    + " FROM Entries"
                    + " WHERE "
                    + Entry.Column.objective_remote_id.name()
                        + " IN "
                        + " ( "
                        + " SELECT " + ReminderTable.ReminderColumns.objectiveId.getName()
                        + " FROM " + ReminderTable.tableName
                        + " WHERE " + ReminderQuery.TIME_OR_ZERO
                                + " <> " + ReminderTable.ReminderColumns.time.getName()
                        + " ) "
                        + " AND " + Entry.Column.type.name() + "='MedicationEntry'"
                    + " OR " + Entry.Column.objective_remote_id.name()
                            + " NOT IN "
                    + " ( "
                    + " SELECT " + ReminderTable.ReminderColumns.objectiveId.getName()
                    + " FROM " + ReminderTable.tableName
                    + " ) "
                    + " AND "
                    + Entry.Column.reminder_time.name()
                    + " <> '0' "
                    + " GROUP BY "
                    + Entry.Column.objective_remote_id.name() + ", " + Entry.Column.reminder_time.name()
                    + " ) "
                        // Join on the new or null times
                        + " ON Objectives." + Objective.ObjectiveColumn.remote_id + "=" + Entry.Column.objective_remote_id
                    + " WHERE " + Objective.ObjectiveColumn.type + "='MedicationObjective' "
                    + " UNION SELECT "      // UNION and add medication objectives that have no reminders
                    + OBJECTIVE_SELECT
                    + " FROM Objectives"
                    + " WHERE " + Objective.ObjectiveColumn.type.name() + "='MedicationObjective'"
                    + " AND " + Objective.ObjectiveColumn.remote_id + " NOT IN "
                    + "(SELECT " + ReminderTable.ReminderColumns.objectiveId.getName()
                    + " FROM " + ReminderTable.tableName
                    + ") ) ";

    /**
     * Passes the parenthesised subquery as the table argument of SQLiteDatabase.query, so the
     * caller's columns, where, values and sort apply on top of it. No grouping, having or limit is
     * applied.
     */
    public static Cursor query2(final SQLiteOpenHelper helper, final String[] columns, final String where, final String[] values, final String sort) {
        final SQLiteDatabase database = helper.getReadableDatabase();
        return database.query(REMINDER_QUERY, columns, where, values, null, null, sort);
    }

    /**
     * Returns null when the context or the resolver's cursor is null. Otherwise every row becomes
     * a ReminderRow added to a new ReminderQuery, which may be empty.
     */
    public static ReminderQuery loadAll(final Context context) {
        // load all reminder rows from the content provider
        if(context == null) {
            return null;
        }
        final Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
        if(cursor == null) {
            return null;
        }
        try {
            final ReminderQuery result = new ReminderQuery();
            if (cursor.moveToFirst()) {
                do {
                    result.add(new ReminderRow(cursor));
                } while (cursor.moveToNext());
            }
            return result;
        } finally {
            // Closing in finally releases the cursor even if building a ReminderRow throws.
            cursor.close();
        }

    }

}
