/*
 * Moves the existing Responses table aside as ResponsesMedReminder, then runs DatabaseHelper's
 * create statements for Quests, Objectives, Answers, Responses, Entries, EntryAnswers and
 * ImageAssets. The old rows stay in the renamed table. Nothing is caught, so any failing statement
 * stops the migration with an SQLiteException.
 */
package com.rensato.prostate.Sync.ContentProvider.entries.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.rensato.prostate.Sync.ContentProvider.DatabaseHelper;

public class ResponsesRenameMigration extends Migration {

    private final String oldTable = "Responses";
    private final String newTable = "ResponsesMedReminder";
    /**
     * This has the same name as oldTable: once the rename frees the name, it is reused for the new
     * table.
     */
    private final String responsesTable = "Responses";
    private final String entriesTable = "Entries";
    private final String entryAnswersTable = "EntryAnswers";

    @Override
    public void migrate(final SQLiteDatabase db) {
        // rename Responses to ResponsesMedReminder
        // then create the tables again, including a new Responses table
        final String rename = String.format("ALTER TABLE %s RENAME TO %s", oldTable, newTable);
        // This must run before createResponses so that the Responses name is free. SQLite rejects
        // the rename if ResponsesMedReminder already exists.
        db.execSQL(rename);

        final String createQuests = DatabaseHelper.createQuestsTable("Quests");
        db.execSQL(createQuests);

        final String createObjectives = DatabaseHelper.createObjectivesTable("Objectives");
        db.execSQL(createObjectives);

        final String createAnswers = DatabaseHelper.createAnswersTable("Answers");
        db.execSQL(createAnswers);

        final String createResponses = DatabaseHelper.createResponsesTable(responsesTable);
        db.execSQL(createResponses);

        final String createEntries = DatabaseHelper.createEntriesTable(entriesTable);
        db.execSQL(createEntries);

        final String entryAnswers = DatabaseHelper.createEntryAnswersTable(entryAnswersTable);
        db.execSQL(entryAnswers);

        final String imageAssets = DatabaseHelper.createImageAssetsTable("ImageAssets");
        db.execSQL(imageAssets);
    }

}
