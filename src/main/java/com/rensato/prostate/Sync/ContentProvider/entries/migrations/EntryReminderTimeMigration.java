/*
 * Adds a reminder_time datetime column to the Entries table. An SQLiteException, such as when the
 * column already exists, is printed and swallowed, so running the migration again does not stop an
 * upgrade.
 */
package com.rensato.prostate.Sync.ContentProvider.entries.migrations;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class EntryReminderTimeMigration extends Migration {

    private final String table = "Entries";
    private final String columnDefinition = "reminder_time datetime";

    @Override
    public void migrate(final SQLiteDatabase db) {
        try {
            db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s", table, columnDefinition));
        } catch(SQLiteException e) {
            e.printStackTrace();
        }
    }

}
