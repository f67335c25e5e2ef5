/*
 * Adds two columns to the Quests table: an icon text column and an integer core column. A failure
 * of either ALTER is printed and swallowed rather than passed to the caller.
 */
package com.rensato.prostate.Sync.ContentProvider.entries.migrations;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class QuestIconMigration extends Migration {

    private final String table = "Quests";
    private final String iconDefinition = "icon text";
    /**
     * SQLite fills existing Quests rows with this default, so every quest present before the
     * migration gets core = 1.
     */
    private final String coreDefinition = "core integer default 1";

    @Override
    public void migrate(final SQLiteDatabase db) {
        // Each statement has its own try, so if icon already exists the core column is still
        // added.
        try {
            db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s", table, iconDefinition));
        } catch(SQLiteException e) {
            e.printStackTrace();
        }
        try {
            db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s", table, coreDefinition));
        } catch(SQLiteException e) {
            e.printStackTrace();
        }
    }

}
