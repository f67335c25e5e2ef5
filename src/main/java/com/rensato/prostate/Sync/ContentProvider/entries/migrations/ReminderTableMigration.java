/*
 * Creates the reminder table from ReminderTable's name and column list via TableSql. Because the
 * statement uses IF NOT EXISTS, an existing table is left as it is.
 */
package com.rensato.prostate.Sync.ContentProvider.entries.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.rensato.prostate.Sync.ContentProvider.entries.ReminderTable;
import com.rensato.prostate.Sync.ContentProvider.entries.entity.TableSql;

public class ReminderTableMigration extends Migration {

    /**
     * Static, so the same statement can be run without a Migration instance.
     */
    public static void createReminderTable(final SQLiteDatabase db) {
        final String sql = TableSql.createTableSql(ReminderTable.tableName, ReminderTable.ReminderColumns.allColumns);
        // Unlike the ALTER migrations, this has no catch, so an SQLiteException here reaches the
        // caller.
        db.execSQL(sql);
    }

    @Override
    public void migrate(final SQLiteDatabase db) {
        createReminderTable(db);
    }

}
