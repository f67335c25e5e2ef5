/*
 * Base type for schema upgrades: each subclass applies its change to the open database passed to
 * migrate.
 */
package com.rensato.prostate.Sync.ContentProvider.entries.migrations;

import android.database.sqlite.SQLiteDatabase;

public abstract class Migration {

    public abstract void migrate(SQLiteDatabase db);

}
