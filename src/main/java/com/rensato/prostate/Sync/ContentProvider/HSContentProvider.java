/*
 * Routes content URIs under one authority to tables of a local SQLite database, reached through a
 * DatabaseHelper that onCreate builds. A static UriMatcher turns each path into an int code;
 * insert, delete, query and update each switch on that code to choose a table name, and for the
 * "/#" codes they replace the caller's selection with an _id match on the id read from the URI's
 * last segment. Reminder paths are handed to ReminderTable, ReminderCollection and ReminderQuery
 * together with the same helper. Writes notify observers of the URI, or of the new row URI for
 * insert, and query registers its URI on the returned cursor so those notifications reach it. A
 * call named "HSContentProvider.clearAll" empties seven of the tables.
 */
package com.rensato.prostate.Sync.ContentProvider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;

import com.rensato.prostate.Sync.ContentProvider.tables.reminders.ReminderCollection;
import com.rensato.prostate.Sync.ContentProvider.tables.reminders.ReminderQuery;
import com.rensato.prostate.Sync.ContentProvider.entries.Answer;
import com.rensato.prostate.Sync.ContentProvider.entries.EntryAnswer;
import com.rensato.prostate.Sync.ContentProvider.entries.CategoryEntry;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.Sync.ContentProvider.entries.ReminderTable;
import com.rensato.prostate.Sync.ContentProvider.entries.ResponseEntry;
import com.rensato.prostate.Sync.ContentProvider.entries.ResponseTableEntry;

/**
 * ContentProvider giving access to the local SQLite database.
 */
public class HSContentProvider extends ContentProvider{

    // SQLiteOpenHelper instance
    private DatabaseHelper dbHelper;

    /**
     * Constants to identify the requested operation
    */
    // ResponsesMedReminder overview table
    private static final int RESPONSES_MEDREMINDER = 0;
    /**
     * Codes 0 to 15 come in pairs: the even code is the whole table and the next odd code is one
     * row of it. Every code must stay distinct and non-negative, because each method treats a
     * negative match result as an unrecognized URI.
     */
    private static final int RESPONSES_MEDREMINDER_ID = 1;
    // Quests
    private static final int QUESTS = 2;
    private static final int QUESTS_ID = 3;
    // Objectives
    private static final int OBJECTIVES = 4;
    private static final int OBJECTIVES_ID = 5;
    // Answers
    private static final int ANSWERS = 6;
    private static final int ANSWERS_ID = 7;
    // Responses
    private static final int RESPONSES = 8;
    private static final int RESPONSES_ID = 9;
    // Entries
    private static final int ENTRIES = 10;
    private static final int ENTRIES_ID = 11;
    // EntryAnswers
    private static final int ENTRYANSWERS = 12;
    private static final int ENTRYANSWERS_ID = 13;
    // ImageAssets
    private static final int IMAGEASSETS = 14;
    private static final int IMAGEASSETS_ID = 15;
    // IMAGE_ASSETS + ANSWERS
    private static final int ANSWER_IMAGE_ASSETS = 16;
    // Reminder
    private static final int REMINDER = 17;
    /**
     * These two codes are handled only by query; insert, bulkInsert, delete and update treat them
     * as unsupported or ignore them.
     */
    private static final int REMINDER_COLLECTION = 18;
    private static final int REMINDER_QUERY = 19;
    /**
     * Built once in the static block below and only read afterwards by match in every request
     * method.
     */
    private static final UriMatcher uriMatcher;

    /** Have the UriMatcher check to see if URIs match any patterns. */
    static {
        // The content provider authority
        final String authority = "com.rensato.prostate.provider";
        // NO_MATCH is the code for the root URI; any URI matching no pattern also yields NO_MATCH,
        // which is -1, and that is what the uriType < 0 checks catch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The various URI patterns to check
        uriMatcher.addURI(authority, "ResponsesMedReminder", RESPONSES_MEDREMINDER);
        // "#" matches only a segment of digits, so ".../Quests/12" maps to QUESTS_ID while
        // ".../Quests/abc" matches nothing and is rejected as unrecognized.
        uriMatcher.addURI(authority, "ResponsesMedReminder/#", RESPONSES_MEDREMINDER_ID);
        uriMatcher.addURI(authority, "Quests", QUESTS);
        uriMatcher.addURI(authority, "Quests/#", QUESTS_ID);
        uriMatcher.addURI(authority, "Objectives", OBJECTIVES);
        uriMatcher.addURI(authority, "Objectives/#", OBJECTIVES_ID);
        uriMatcher.addURI(authority, "Answers", ANSWERS);
        uriMatcher.addURI(authority, "Answers/#", ANSWERS_ID);
        uriMatcher.addURI(authority, "Responses", RESPONSES);
        uriMatcher.addURI(authority, "Responses/#", RESPONSES_ID);
        uriMatcher.addURI(authority, "Entries", ENTRIES);
        uriMatcher.addURI(authority, "Entries/#", ENTRIES_ID);
        uriMatcher.addURI(authority, "EntryAnswers", ENTRYANSWERS);
        uriMatcher.addURI(authority, "EntryAnswers/#", ENTRYANSWERS_ID);
        uriMatcher.addURI(authority, "ImageAssets", IMAGEASSETS);
        uriMatcher.addURI(authority, "ImageAssets/#", IMAGEASSETS_ID);
        uriMatcher.addURI(authority, "AnswerImageAssets", ANSWER_IMAGE_ASSETS);
        // The reminder paths are taken from constants in other classes and have no "/#" variant,
        // so a single reminder row can only be reached through a selection.
        uriMatcher.addURI(authority, ReminderTable.tableName, REMINDER);
        uriMatcher.addURI(authority, ReminderCollection.tableName, REMINDER_COLLECTION);
        uriMatcher.addURI(authority, ReminderQuery.PATH, REMINDER_QUERY);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // With null here, a call with empty ContentValues has no column to insert, so
        // insertOrThrow fails and the exception reaches the caller.
        String nullColumnHack = null;
        String table;
        int uriType = uriMatcher.match(uri);

        // Check incoming URI
        if (uriType < 0) {
            throw new IllegalArgumentException("Could not recognize URI " + uri);
        }

        // Determine the table targeted by the request
        switch (uriType) {
            // Only the eight whole-table codes are accepted; row URIs, the join path and all
            // reminder paths fall through to the default and throw.
            case RESPONSES_MEDREMINDER:
                table = "ResponsesMedReminder";
                break;
            case QUESTS:
                table = "Quests";
                break;
            case OBJECTIVES:
                table = "Objectives";
                break;
            case ANSWERS:
                table = "Answers";
                break;
            case RESPONSES:
                table = "Responses";
                break;
            case ENTRIES:
                table = "Entries";
                break;
            case ENTRYANSWERS:
                table = "EntryAnswers";
                break;
            case IMAGEASSETS:
                table = "ImageAssets";
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI " + uri);
        }

        // The database is opened lazily here, not in onCreate, so the first write may also create
        // or upgrade it.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Uri newUri;
        // try to insert or throw exception

        long rowId = db.insertOrThrow(table, nullColumnHack, values);
        // insertOrThrow throws on failure instead of returning -1, so this line runs only after a
        // real insert; for example row 42 inserted through ".../Quests" gives ".../Quests/42",
        // which the matcher maps to QUESTS_ID.
        newUri = ContentUris.withAppendedId(uri, rowId);

        // The new row URI is a child of the table URI, so cursors registered on ".../Quests" by
        // query also hear this change.
        getContext().getContentResolver().notifyChange(newUri, null);
        return newUri;
    }


    /**
     * Inserts every row in one transaction and returns how many succeeded; a null table returns 0
     * before the database is opened, and an empty array commits an empty transaction and returns
     * 0.
     */
    private static int insertRows(String table, ContentValues[] allContentValues,
                                  SQLiteOpenHelper helper) {
        if (table == null) {
            return 0;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        int numInserted = 0;
        for (ContentValues values : allContentValues) {
            // Rows that fail to insert are skipped
            try {
                long rowID = db.insertOrThrow(table, null, values);
                // insertOrThrow reports failure by throwing, so this check only counts rows that
                // actually received an id.
                if (rowID != -1) {
                    numInserted++;
                }
            } catch (SQLException e) {}

        }
        // Marking success before endTransaction makes it commit; without this call endTransaction
        // would roll back every row, including those counted.
        db.setTransactionSuccessful();
        db.endTransaction();
        return numInserted;
    }

    /**
     * Notifies observers of the URI when rows were changed.
     */
    @Deprecated
    private static void notifyIfChanged(Context context, Uri uri, int numChanged) {
        // A zero count sends no notification, so observers are not woken when nothing was
        // inserted.
        if (numChanged > 0) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] allValues) {
        // A null URI or a null array returns 0 without touching the database.
        if (uri != null && allValues != null) {
            String table;
            int numInserted;
            // Unlike insert, an unrecognized or unsupported URI here returns 0 instead of
            // throwing; only Quests, Objectives, Answers and the reminder table accept bulk rows.
            switch (uriMatcher.match(uri)) {
                case QUESTS:
                    table = "Quests";
                    break;
                case OBJECTIVES:
                    table = "Objectives";
                    break;
                case ANSWERS:
                    table = "Answers";
                    break;
                case REMINDER:
                    // The reminder table is delegated wholesale; its count is returned as is and
                    // no notification is sent from this method for it.
                    return ReminderTable.replaceAll(allValues, dbHelper);
                default:
                    return 0;
            }
            // Rows go in one by one with insertOrThrow, so a row whose key already exists is
            // skipped by insertRows rather than replacing the stored row.
            numInserted = insertRows(table, allValues, dbHelper);
            notifyIfChanged(getContext(), uri, numInserted);
            return numInserted;
        }
        else {
            return 0;
        }
    }
    /**
     * {@inheritDoc}.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Any other method name is ignored, and the result is null in every case, so the caller
        // never learns how many rows were cleared.
        if (method.equals("HSContentProvider.clearAll")) {
            clearAllTables();
        }
        return null;
    }
    /**
     * Clear all data rows in the database.
     */
    private int clearAllTables() {
        // Each delete runs on its own without a shared transaction, so a failure partway leaves
        // the tables before it already empty.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        // A null where clause removes every row and lets delete return the real count, which is
        // summed across tables.
        count += db.delete("ResponsesMedReminder", null, null);
        count += db.delete("Responses", null, null);
        count += db.delete("Entries", null, null);
        count += db.delete("EntryAnswers", null, null);

        // ImageAssets and the reminder table are not cleared, and no change notification is sent,
        // so open cursors are not told about the deletion.
        count += db.delete("Quests", null, null);
        count += db.delete("Objectives", null, null);
        count += db.delete("Answers", null, null);

        return count;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table;

        int uriType = uriMatcher.match(uri);
        // Unknown paths throw here, before the switch, with a different message from paths that
        // match but are not deletable.
        if (uriType < 0) {
            throw new IllegalArgumentException("Could not recognize URI " + uri);
        }

        switch (uriType) {
            case RESPONSES_MEDREMINDER:
                table = "ResponsesMedReminder";
                break;
            case RESPONSES_MEDREMINDER_ID:
                // For row URIs the caller's selection and arguments are thrown away;
                // ".../ResponsesMedReminder/7" becomes the selection "_id = ?" with arguments
                // {"7"}, built from the id parsed out of the last segment.
                selection = ResponseTableEntry.ResponseTableColumns._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "ResponsesMedReminder";
                break;
            case QUESTS:
                table = "Quests";
                break;
            case QUESTS_ID:
                selection = Quest.QuestColumn._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "Quests";
                break;
            case OBJECTIVES:
                table = "Objectives";
                break;
            case OBJECTIVES_ID:
                selection = Objective.ObjectiveColumn._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "Objectives";
                break;
            case ANSWERS:
                table = "Answers";
                break;
            case ANSWERS_ID:
                selection = Answer.AnswerColumn._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "Answers";
                break;
            case RESPONSES:
                table = "Responses";
                break;
            case RESPONSES_ID:
                selection = ResponseEntry.ResponseColumns._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "Responses";
                break;
            case ENTRIES:
                table = "Entries";
                break;
            case ENTRIES_ID:
                selection = Entry.Column._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "Entries";
                break;
            case ENTRYANSWERS:
                table = "EntryAnswers";
                break;
            case ENTRYANSWERS_ID:
                selection = Entry.Column._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "EntryAnswers";
                break;
            case IMAGEASSETS:
                table = "ImageAssets";
                break;
            case IMAGEASSETS_ID:
                selection = CategoryEntry.CategoryColumn._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "ImageAssets";
                break;
            // The reminder table can be deleted from only as a whole-table URI with the caller's
            // own selection; the collection and query paths throw below.
            case REMINDER:
                table = ReminderTable.tableName;
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null selection on a whole-table URI deletes every row of that table.
        int count = db.delete(table, selection, selectionArgs);
        // Observers are notified on the request URI only when at least one row was removed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean onCreate() {
        // Initialize a DatabaseHelper instance
        dbHelper = new DatabaseHelper(getContext());
        // Returning true reports a successful start; no database is opened until the first request
        // calls getWritableDatabase or getReadableDatabase.
        return true;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Pass the projection, selection and sort order information to a
        // SQLiteQueryBuilder and return the result

        String table;

        // Use an SQLiteQueryBuilder instead of querying the provided Cursor directly
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        // Determine query type
        int uriType = uriMatcher.match(uri);
        // Same code check and table mapping as delete, plus the join path and both reminder read
        // paths, which are accepted only here.
        if (uriType < 0) {
            throw new IllegalArgumentException("Could not recognize URI " + uri);
        }

        switch (uriType) {
            case RESPONSES_MEDREMINDER:
                table = "ResponsesMedReminder";
                break;
            case RESPONSES_MEDREMINDER_ID:
                selection = ResponseTableEntry.ResponseTableColumns._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "ResponsesMedReminder";
                break;
            case QUESTS:
                table = "Quests";
                break;
            case QUESTS_ID:
                selection = Quest.QuestColumn._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "Quests";
                break;
            case OBJECTIVES:
                table = "Objectives";
                break;
            case OBJECTIVES_ID:
                selection = Objective.ObjectiveColumn._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "Objectives";
                break;
            case ANSWERS:
                table = "Answers";
                break;
            case ANSWERS_ID:
                selection = Answer.AnswerColumn._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "Answers";
                break;
            case RESPONSES:
                table = "Responses";
                break;
            case RESPONSES_ID:
                selection = ResponseEntry.ResponseColumns._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "Responses";
                break;
            case ENTRIES:
                table = "Entries";
                break;
            case ENTRIES_ID:
                selection = Entry.Column._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "Entries";
                break;
            case ENTRYANSWERS:
                table = "EntryAnswers";
                break;
            case ENTRYANSWERS_ID:
                selection = EntryAnswer.Column._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "EntryAnswers";
                break;
            case IMAGEASSETS:
                table = "ImageAssets";
                break;
            case IMAGEASSETS_ID:
                selection = CategoryEntry.CategoryColumn._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "ImageAssets";
                break;
            case ANSWER_IMAGE_ASSETS:
                // The FROM clause pairs each answer with every image asset whose parent_remote_id
                // equals the answer's remote_id; answers with no asset are left out, an answer
                // with several assets appears once per asset, and callers may need to qualify
                // column names present in both tables.
                table = "Answers INNER JOIN ImageAssets ON Answers."
                        + Answer.AnswerColumn.remote_id.name()
                        + " = ImageAssets."
                        + CategoryEntry.CategoryColumn.parent_remote_id.name();
                break;
            case REMINDER:
                table = ReminderTable.tableName;
                break;
            case REMINDER_COLLECTION:
                // Both reminder read paths return the delegate's cursor directly, so the
                // notification URI set below is never registered on them.
                return ReminderCollection.query(dbHelper, projection, selection, selectionArgs,
                        sortOrder);
            case REMINDER_QUERY:
                return ReminderQuery.query2(dbHelper, projection, selection, selectionArgs, sortOrder);
            default:
                throw new IllegalArgumentException("Unsupported URI " + uri);
        }
        // Set the table
        qb.setTables(table);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No grouping, having clause or limit is applied, so the caller's selection and sort order
        // are the only filters.
        Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
        // Registering the request URI lets notifyChange calls from insert, delete and update on
        // this URI or its child row URIs mark the cursor as changed.
        if (cursor != null) {
            Context context = getContext();
            if (context != null) {
                cursor.setNotificationUri(context.getContentResolver(), uri);
            }
        }

        return cursor;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void shutdown() {
        // The helper is closed before the base shutdown; any later request would reopen the
        // database through the same helper.
        dbHelper.close();
        super.shutdown();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table;

        // Update supports the same table and row codes as delete except the reminder table, and
        // rejects the join and reminder paths.
        int uriType = uriMatcher.match(uri);
        if (uriType < 0) {
            throw new IllegalArgumentException("Could not recognize URI " + uri);
        }

        switch (uriType) {
            case RESPONSES_MEDREMINDER:
                table = "ResponsesMedReminder";
                break;
            case RESPONSES_MEDREMINDER_ID:
                // As in delete, a row URI overrides any selection the caller passed, so only the
                // row named by the URI's id is updated.
                selection = ResponseTableEntry.ResponseTableColumns._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "ResponsesMedReminder";
                break;
            case QUESTS:
                table = "Quests";
                break;
            case QUESTS_ID:
                selection = Quest.QuestColumn._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "Quests";
                break;
            case OBJECTIVES:
                table = "Objectives";
                break;
            case OBJECTIVES_ID:
                selection = Objective.ObjectiveColumn._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "Objectives";
                break;
            case ANSWERS:
                table = "Answers";
                break;
            case ANSWERS_ID:
                selection = Answer.AnswerColumn._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "Answers";
                break;
            case RESPONSES:
                table = "Responses";
                break;
            case RESPONSES_ID:
                selection = ResponseEntry.ResponseColumns._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "Responses";
                break;
            case ENTRIES:
                table = "Entries";
                break;
            case ENTRIES_ID:
                selection = Entry.Column._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "Entries";
                break;
            case ENTRYANSWERS:
                table = "EntryAnswers";
                break;
            case ENTRYANSWERS_ID:
                selection = Entry.Column._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "EntryAnswers";
                break;
            case IMAGEASSETS:
                table = "ImageAssets";
                break;
            case IMAGEASSETS_ID:
                selection = CategoryEntry.CategoryColumn._id.name() + " = ?";
                selectionArgs = new String[] {Long.toString(ContentUris.parseId(uri))};
                table = "ImageAssets";
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null selection on a whole-table URI applies the values to every row of the table.
        int count = db.update(table, values, selection, selectionArgs);
        if (count > 0) {
            Context context = getContext();
            // Unlike query, the context is used here without a null check, and observers are
            // notified only when some row changed.
            context.getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI, matched or not, gets the same empty string back, so no MIME type tells tables
        // and single rows apart.
        return new String();
    }
}
