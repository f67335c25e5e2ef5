/*
 * Opens the app's SQLite database and builds its schema from the column enums of the entry
 * classes. Each create*Table method turns one enum's constants, in declaration order, into a
 * CREATE TABLE IF NOT EXISTS statement. onCreate runs all of them plus the reminder table, while
 * onUpgrade instead replays the Migration list one step per version. The migrations array and
 * DATABASE_VERSION have to stay in step: the array holds one migration for each version after the
 * first.
 */
package com.rensato.prostate.Sync.ContentProvider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rensato.prostate.Sync.ContentProvider.entries.migrations.ResponsesRenameMigration;
import com.rensato.prostate.Sync.ContentProvider.entries.migrations.QuestCategoryMigration;
import com.rensato.prostate.Sync.ContentProvider.entries.migrations.QuestIconMigration;
import com.rensato.prostate.Sync.ContentProvider.entries.migrations.EntryReminderTimeMigration;
import com.rensato.prostate.Sync.ContentProvider.entries.migrations.ReminderTableMigration;
import com.rensato.prostate.Sync.ContentProvider.entries.migrations.EntryUpdatedAtMigration;
import com.rensato.prostate.Sync.ContentProvider.entries.migrations.Migration;
import com.rensato.prostate.Sync.ContentProvider.entries.Answer;
import com.rensato.prostate.Sync.ContentProvider.entries.EntryAnswer;
import com.rensato.prostate.Sync.ContentProvider.entries.CategoryEntry;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.Sync.ContentProvider.entries.ResponseEntry;
import com.rensato.prostate.Sync.ContentProvider.entries.ResponseTableEntry;

public class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Index i upgrades the schema from version i+1 to i+2. Order matters because onUpgrade indexes
     * this array by version, so a new migration goes at the end together with a DATABASE_VERSION
     * bump.
     */
    private static final Migration[] migrations = new Migration[] {
            new ResponsesRenameMigration(),
            new QuestCategoryMigration(),
            new QuestIconMigration(),
            new EntryReminderTimeMigration(),
            new ReminderTableMigration(),
            new EntryUpdatedAtMigration(),
    };

    DatabaseHelper(Context context) {

        // Passing a null cursor factory makes SQLiteOpenHelper use the default cursors.
        super(context, "rensato.sqlite", null, DATABASE_VERSION);
    }

    @Deprecated
    private void createAllTables(SQLiteDatabase db)
    {
        // All statements use IF NOT EXISTS, so running this on a database that already has some of
        // these tables leaves those tables unchanged.
        db.execSQL(createResponsesMedReminderTable("ResponsesMedReminder"));
        db.execSQL(createQuestsTable("Quests"));
        db.execSQL(createObjectivesTable("Objectives"));
        db.execSQL(createAnswersTable("Answers"));
        db.execSQL(createResponsesTable("Responses"));
        db.execSQL(createEntriesTable("Entries"));
        db.execSQL(createEntryAnswersTable("EntryAnswers"));
        db.execSQL(createImageAssetsTable("ImageAssets"));
    }

    public static String createAnswersTable(String tableName)
    {
        // Example: with "Answers" the statement becomes "CREATE TABLE IF NOT EXISTS Answers (_id
        // integer primary key,remote_id integer,...,has_image boolean)".
        String sql = String.format("CREATE TABLE IF NOT EXISTS %s (", tableName);
        StringBuilder builder = new StringBuilder(sql);
        for (Answer.AnswerColumn col : Answer.AnswerColumn.values())
        {
            builder.append(col.toSqlDefinition()).append(",");
        }

        // Drops the comma after the last column. If the enum had no constants, this would instead
        // remove the opening parenthesis.
        builder.deleteCharAt(builder.length() - 1);
        builder.append(")");

        return builder.toString();
    }

    public static String createEntriesTable(String tableName)
    {
        String sql = String.format("CREATE TABLE IF NOT EXISTS %s (", tableName);
        StringBuilder builder = new StringBuilder(sql);
        for (Entry.Column col : Entry.Column.values())
        {
            builder.append(col.getDefinition()).append(",");
        }

        builder.deleteCharAt(builder.length() - 1);
        builder.append(")");

        return builder.toString();
    }

    public static String createEntryAnswersTable(String tableName)
    {
        String sql = String.format("CREATE TABLE IF NOT EXISTS %s (", tableName);
        StringBuilder builder = new StringBuilder(sql);
        for (EntryAnswer.Column col : EntryAnswer.Column.values())
        {
            builder.append(col.getDefinition()).append(",");
        }

        builder.deleteCharAt(builder.length() - 1);
        builder.append(")");

        return builder.toString();
    }

    public static String createImageAssetsTable(String tableName)
    {
        String sql = String.format("CREATE TABLE IF NOT EXISTS %s (", tableName);
        StringBuilder builder = new StringBuilder(sql);
        // The image asset table takes its columns from CategoryEntry, which
        // Answer.uploadImageIfNeeded also uses to query it.
        for (CategoryEntry.CategoryColumn col : CategoryEntry.CategoryColumn.values())
        {
            builder.append(col.toColumnDefinition()).append(",");
        }

        builder.deleteCharAt(builder.length() - 1);
        builder.append(")");

        return builder.toString();
    }

    public static String createObjectivesTable(String tableName)
    {
        String sql = String.format("CREATE TABLE IF NOT EXISTS %s (", tableName);
        StringBuilder builder = new StringBuilder(sql);
        for (Objective.ObjectiveColumn col : Objective.ObjectiveColumn.values())
        {
            builder.append(col.getDefinition()).append(",");
        }

        builder.deleteCharAt(builder.length() - 1);
        builder.append(")");

        return builder.toString();
    }

    public static String createQuestsTable(String tableName)
    {
        String sql = String.format("CREATE TABLE IF NOT EXISTS %s (", tableName);
        StringBuilder builder = new StringBuilder(sql);
        for (Quest.QuestColumn col : Quest.QuestColumn.values())
        {
            builder.append(col.getDefinition()).append(",");
        }

        builder.deleteCharAt(builder.length() - 1);
        builder.append(")");

        return builder.toString();
    }

    public static String createResponsesTable(String tableName)
    {
        String sql = String.format("CREATE TABLE IF NOT EXISTS %s (", tableName);
        StringBuilder builder = new StringBuilder(sql);
        for (ResponseEntry.ResponseColumns col : ResponseEntry.ResponseColumns.values())
        {
            builder.append(col.toSqlDefinition()).append(",");
        }

        builder.deleteCharAt(builder.length() - 1);
        builder.append(")");

        return builder.toString();
    }

    /**
     * Private because only createAllTables builds this table.
     */
    private static String createResponsesMedReminderTable(String tableName)
    {
        String sql = String.format("CREATE TABLE IF NOT EXISTS %s (", tableName);
        StringBuilder builder = new StringBuilder(sql);
        for (ResponseTableEntry.ResponseTableColumns col : ResponseTableEntry.ResponseTableColumns.values())
        {
            builder.append(col.toSqlDefinition()).append(",");
        }

        builder.deleteCharAt(builder.length() - 1);
        builder.append(")");

        return builder.toString();
    }

    /**
     * SQLiteOpenHelper calls onCreate instead of onUpgrade for a new database, so no migration
     * runs here. The tables come straight from the column enums plus createReminderTable.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createAllTables(db);
        ReminderTableMigration.createReminderTable(db);
    }

    // Runs one migration per version step from oldVersion up to newVersion
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Example: upgrading from 3 to 7 runs i = 2 through 5, which is QuestIconMigration,
        // EntryReminderTimeMigration, ReminderTableMigration and EntryUpdatedAtMigration, in that
        // order. Each step runs once.
        int latestVersion = newVersion - 1;
        for (int i = oldVersion - 1; i < latestVersion; i++)
        {
            migrations[i].migrate(db);
        }
    }

    /**
     * Equal to migrations.length + 1. With version 7, onUpgrade can reach at most index 5, the
     * last of the six migrations.
     */
    private static final int DATABASE_VERSION = 7;
}
