/*
 * Checks the SQLite schema that the provider's DatabaseHelper creates or migrates to, by letting
 * the provider open the database and then reading the file with a separate read-only handle. The
 * cases are a fresh install, an upgrade from version 1 and an upgrade from version 2; each ends at
 * version 7. Column lists are compared, in order, with the columnNames of the entity Column enums,
 * so a migration that adds a column in the wrong place fails.
 */
package com.rensato.prostate.Sync.ContentProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.Sync.ContentProvider.entries.ReminderTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) names.add(c.getString(1));
        }
        return names;
    }

    /** Opens the database through the provider, then reads it back from its file. */
    private SQLiteDatabase openThroughProvider() {
        // Any query makes the provider open its database, which runs creation or the upgrade path;
        // the cursor is closed at once because only that side effect is wanted.
        context.getContentResolver().query(ContentUris2.questsUri, null, null, null, null).close();
        File file = context.getDatabasePath("rensato.sqlite");
        // Opened read-only so the checks cannot change the schema they inspect.
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    @Test
    public void freshInstallCreatesVersion7() {
        SQLiteDatabase db = openThroughProvider();
        assertEquals(7, db.getVersion());
        // A non-empty column list is how each table's existence is proven.
        for (String table : new String[]{"ResponsesMedReminder", "Quests", "Objectives", "Answers", "Responses",
                "Entries", "EntryAnswers", "ImageAssets", ReminderTable.tableName}) {
            assertTrue(table, !columns(db, table).isEmpty());
        }
        assertEquals(Arrays.asList(Quest.QuestColumn.columnNames()), columns(db, "Quests"));
        db.close();
    }

    @Test
    public void upgradeFromVersion1RenamesResponsesAndCreatesTheRest() {
        // Builds a version 1 database by hand before the provider opens it, so opening must run
        // the upgrade from version 1.
        File file = context.getDatabasePath("rensato.sqlite");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE Responses (_id integer primary key, response_content text, status text)");
        old.execSQL("INSERT INTO Responses (response_content, status) VALUES ('{}', 'SYNCED')");
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = openThroughProvider();
        assertEquals(7, db.getVersion());
        // The pre-existing row is found under ResponsesMedReminder, so the old Responses table is
        // renamed, not dropped.
        try (Cursor c = db.rawQuery("SELECT response_content FROM ResponsesMedReminder", null)) {
            assertEquals(1, c.getCount());
        }
        assertEquals(Arrays.asList(Entry.Column.columnNames()), columns(db, "Entries"));
        // A new Responses table with the current columns, measured_at among them, takes the old
        // name.
        assertTrue(columns(db, "Responses").contains("measured_at"));
        assertTrue(!columns(db, ReminderTable.tableName).isEmpty());
        db.close();
    }

    @Test
    public void upgradeFromVersion2AddsColumnsInMigrationOrder() {
        File file = context.getDatabasePath("rensato.sqlite");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE ResponsesMedReminder (_id integer primary key, response_content text, status text)");
        // Starts from the current Quests and Entries definitions and drops the columns added after
        // version 2, so the upgrade has to add exactly these back.
        old.execSQL(DatabaseHelper.createQuestsTable("Quests"));
        old.execSQL(DatabaseHelper.createEntriesTable("Entries"));
        for (String column : new String[]{"category_name", "icon", "core"}) {
            old.execSQL("ALTER TABLE Quests DROP COLUMN " + column);
        }
        for (String column : new String[]{"reminder_time", "updated_at"}) {
            old.execSQL("ALTER TABLE Entries DROP COLUMN " + column);
        }
        // The quest row has no core value of its own; the upgrade must fill it.
        old.execSQL("INSERT INTO Quests (remote_id, status) VALUES (3, 'SYNCED')");
        old.setVersion(2);
        old.close();

        SQLiteDatabase db = openThroughProvider();
        // fromCursor reads by ordinal, so the added columns must land in declaration order
        assertEquals(Arrays.asList(Quest.QuestColumn.columnNames()), columns(db, "Quests"));
        assertEquals(Arrays.asList(Entry.Column.columnNames()), columns(db, "Entries"));
        // After migration the existing row reads core = 1, so the added column gives old rows 1.
        try (Cursor c = db.rawQuery("SELECT core FROM Quests", null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
        db.close();
    }
}
