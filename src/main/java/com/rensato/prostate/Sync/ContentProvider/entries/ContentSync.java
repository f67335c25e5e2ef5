/*
 * Moves synced records between objects and the content resolver tables: responses, the entries
 * under each response and those entries' answers, plus quests, objectives and answers inserted in
 * bulk. Inserts write the parent rows first and copy the ids that the resolver returns back onto
 * the objects. mergeEntries loads the local responses in a date range keyed by remote id and
 * groups their stored entries by response remote id. It then inserts or overwrites rows from the
 * remote list and passes those same maps to deleteStaleEntries, which drops local responses the
 * server no longer returns. Every method is static, and the class holds no mutable state.
 */
package com.rensato.prostate.Sync.ContentProvider.entries;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.EntryConvertible;
import com.rensato.prostate.Sync.ContentProvider.entries.SyncableEntry.SyncState;
import com.rensato.prostate.Ui.Storylines.builder.DateStringComparator;
import com.rensato.prostate.progress.DateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * Stores, merges and deletes synced data through the content resolver.
 */
public class ContentSync {

    private static final String TAG = "d";

    /**
     * Converts the date4j value to an instant in the given zone, then formats it with
     * DateFormatter so the range bounds become strings for the measured_at selection.
     */
    private static String formatTime(DateTime date, TimeZone tz) {
        return DateFormatter.format(new Date(date.getMilliseconds(tz)), true, tz);
    }

    /**
     * Reads _id and remote_id from every row of the table at uri; indexes 0 and 1 follow the
     * projection order. If two rows share a remote id, the last row read wins.
     */
    private static Map<Long, Long> queryRemoteIdMap(ContentResolver resolver, Uri uri) {
        // map of remote id to local ids

        Map<Long, Long> idMap = new HashMap<>();
        Cursor cursor = resolver.query(uri,
                new String[]{"_id", "remote_id"},
                null,
                null,
                null);
        while (cursor.moveToNext()) {
            long localId = cursor.getLong(0);
            long remoteId = cursor.getLong(1);
            idMap.put(remoteId, localId);
        }
        cursor.close();
        return idMap;
    }

    /**
     * Returns null when any argument is null. Otherwise it returns a map, possibly empty, of
     * stored responses whose measured_at lies in the inclusive range and whose status is not NEW,
     * keyed by remote id.
     */
    private static Map<Long, ResponseEntry> loadEntriesBetween(DateTime rangeStart,
                                                          DateTime rangeEnd,
                                                          Context context) {
        if (rangeStart == null || rangeEnd == null || context == null) {
            return null;
        }
        // Both bounds are formatted in the device's default time zone.
        TimeZone timeZone = TimeZone.getDefault();
        String startTime = formatTime(rangeStart, timeZone);
        String endTime = formatTime(rangeEnd, timeZone);
        Map<Long, ResponseEntry> measurementEntries = new HashMap<>();

        ContentResolver resolver = context.getContentResolver();
        // The bounds and the excluded status go in as selection arguments rather than being
        // spliced into the SQL text.
        String selection = ResponseEntry.ResponseColumns.measured_at.name() + " >= ? AND " +
                ResponseEntry.ResponseColumns.measured_at.name() + " <= ? AND " +
                ResponseEntry.ResponseColumns.status.name() + " != ?";
        String[] selectionArgs = {
                startTime,
                endTime,
                SyncState.NEW.toString()
        };

        String[] projection = ResponseEntry.ResponseColumns.getColumnNames();
        Cursor cursor = resolver.query(ContentUris2.responsesUri,
                projection,
                selection,
                selectionArgs,
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ResponseEntry entry = ResponseEntry.fromCursor(cursor);
                    // Rows that share a remote id collapse to the last one read.
                    measurementEntries.put(entry.getRemoteId(), entry);
                } while(cursor.moveToNext());
            }
            cursor.close();
        }
        return measurementEntries;
    }

    /**
     * Returns null for a null or empty id set or a null context. Otherwise the outer key is a
     * response remote id and the inner key is an entry remote id.
     */
    @SuppressLint("UseSparseArrays")
    private static Map<Long, Map<Long, Entry>> loadResponsesByEntry(Set<Long> entriesByRemoteIds, Context context) {
        if (entriesByRemoteIds == null || entriesByRemoteIds.isEmpty() || context == null) {
            return null;
        }

        ContentResolver resolver = context.getContentResolver();

        Map<Long, Map<Long, Entry>> responsesByEntry = new HashMap<>();

        // Builds a comma-separated id list, so ids 4 and 9 give "4,9". The empty-set guard above
        // guarantees there is a trailing comma for deleteCharAt to remove.
        StringBuilder sb = new StringBuilder();
        for (Long id : entriesByRemoteIds) {
            sb.append(String.valueOf(id));
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        String entryIds = sb.toString();
        String selection = Entry.Column.response_remote_id.name() + " IN (" + entryIds + ")";
        String[] projection = Entry.Column.columnNames();

        Cursor cursor = resolver.query(ContentUris2.entriesUri,
                projection,
                selection,
                null,
                null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Entry entry = Entry.fromCursor(cursor);
                    long entryId = entry.getResponseRemoteId();
                    Map<Long, Entry> responses;
                    // Creates the inner map the first time a response remote id appears and reuses
                    // it after that. A second entry with the same remote id under the same
                    // response replaces the first.
                    if (!responsesByEntry.containsKey(entryId)) {
                        responses = new HashMap<>();
                        responsesByEntry.put(entryId, responses);
                    } else {
                        responses = responsesByEntry.get(entryId);
                    }
                    responses.put(entry.getRemoteId(), entry);
                } while(cursor.moveToNext());
            }
            cursor.close();
        }
        return responsesByEntry;
    }

    /**
     * Inserts all rows in one bulkInsert call, then sets each object's local id from a fresh
     * remote-id map of the whole table. An empty list returns before the resolver is touched.
     */
    private static void bulkInsertAndSync(ContentResolver resolver,
                                   Uri uri,
                                   List<? extends SyncableEntry> tableEntryList) {
        if (tableEntryList.size() == 0) return;
        ContentValues[] values = new ContentValues[tableEntryList.size()];
        for (int i = 0; i < tableEntryList.size(); i++) {
            values[i] = tableEntryList.get(i).toContentValues();
        }
        resolver.bulkInsert(uri, values);
        // The table is queried again because bulkInsert returns only a row count, not the new row
        // ids.
        Map<Long, Long> idMap = queryRemoteIdMap(resolver, uri);
        // Only Answer, Quest and Objective objects are accepted. Any other SyncableEntry type
        // throws IllegalArgumentException after the insert has already run.
        for (SyncableEntry entry : tableEntryList) {
            long remoteId;
            if (entry instanceof Answer) {
                remoteId = ((Answer) entry).getRemoteId();
            } else if (entry instanceof Quest) {
                remoteId = ((Quest) entry).getRemoteId();
            } else if (entry instanceof Objective) {
                remoteId = ((Objective) entry).getRemoteId();
            } else {
                throw new IllegalArgumentException("tableEntryList type not suuported");
            }
            entry.setId(idMap.get(remoteId));
        }
    }

    /**
     * Handles save operation for entry updates. Replaces old answers with new ones.
     */
    private static void updateResponse(ContentResolver resolver, Entry response) {
        // Writes the entry row matched by its local _id. Stored answers are replaced only when the
        // entry carries a non-empty answer list; a null or empty list leaves them untouched.
        if (response == null) return;
        String selection = Entry.Column._id.name() + " = ? ";
        String[] selectionArgs = {String.valueOf(response.getId())};
        resolver.update(ContentUris2.entriesUri, response.toContentValues(), selection, selectionArgs);
        List<EntryAnswer> answers = response.getAnswers();
        if (answers != null && !answers.isEmpty()) {
            String selectAnswers =
                    EntryAnswer.Column.entry_id.name() + " = ?";
            String[] selectAnswersArgs = {String.valueOf(response.getId())};
            resolver.delete(ContentUris2.entryAnswersUri, selectAnswers, selectAnswersArgs);
            for (EntryAnswer answer : answers) {
                // Each answer is re-linked to the entry's local id, remote id and objective remote
                // id, and marked UPDATED, before it is inserted.
                answer.setEntryId(response.getId());
                answer.setEntryRemoteId(response.getRemoteId());
                answer.setObjectiveRemoteId(response.getObjectiveRemoteId());
                answer.setSyncState(SyncableEntry.SyncState.UPDATED);
                resolver.insert(ContentUris2.entryAnswersUri, answer.toContentValues());
            }
        }
    }

    /**
     * A null selection matches every row, so each of the quest, objective and answer tables is
     * emptied. The response, entry, entry-answer and image-asset tables are not touched.
     */
    public static void clearTables(Context context) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(ContentUris2.questsUri, null, null);
        resolver.delete(ContentUris2.objectivesUri, null, null);
        resolver.delete(ContentUris2.answersUri, null, null);
    }

    /**
     * Deletes a response and its associated answers
     */
    public static void deleteResponse(Context context, Entry response) {
        // Entry rows are matched by remote id. Answer rows are matched by either the entry's
        // remote id or its local id, so an answer linked by only one of the two is still removed.
        ContentResolver resolver = context.getContentResolver();
        String entrySelection = Entry.Column.remote_id.name() + " = " + response.getRemoteId();
        resolver.delete(ContentUris2.entriesUri, entrySelection, null);
        String answerSelection = EntryAnswer.Column.entry_remote_id.name() + " = " + response.getRemoteId() + " OR " +
                EntryAnswer.Column.entry_id.name() + " = " + response.getId();
        resolver.delete(ContentUris2.entryAnswersUri, answerSelection, null);
    }

    /**
     * Inserts responses with answers
     */
    public static void insertEntry(Context context, ResponseEntry entry) {
        // Goes through insertNewEntries, so a non-NEW entry whose remote id is already stored is
        // skipped.
        insertNewEntries(context, Collections.singletonList(entry));
    }

    /**
     * Stores the operation's entry and assigns its local id
     */
    public static void insertOperation(Context context, EntryConvertible operation) {
        // Converts the operation to a CategoryEntry and inserts it at the image-asset uri. The row
        // id parsed from the returned uri is set only on the object that toEntry produced.
        ContentResolver resolver = context.getContentResolver();
        CategoryEntry categoryEntry = operation.toEntry();
        Uri uri = resolver.insert(ContentUris2.imageAssetsUri, categoryEntry.toContentValues());
        categoryEntry.setId(ContentUris.parseId(uri));
    }

    /**
     * Bulk inserts quests, their objectives and their answers, then assigns their local ids.
     */
    public static void insertBatch(Context context, List<Quest> quests) {
        // Order matters. Quests go in first, then the objectives gathered from every quest, then
        // the answers gathered from every objective, each level in one bulk call.
        ContentResolver contentResolver = context.getContentResolver();
        // cache local ids
       bulkInsertAndSync(contentResolver, ContentUris2.questsUri, quests);

        List<Objective> objectives = new ArrayList<>();
        for (Quest chapter : quests) {
            objectives.addAll(chapter.getObjectives());
        }
        bulkInsertAndSync(contentResolver, ContentUris2.objectivesUri, objectives) ;

        List<Answer> answers = new ArrayList<>();
        for (Objective objective : objectives) {
            answers.addAll(objective.getEntries());
        }
        bulkInsertAndSync(contentResolver, ContentUris2.answersUri, answers);
    }

    /**
     * Inserts the entry row and then each answer row, narrowing the parsed long ids to int.
     * getAnswers must not return null, because it is iterated directly. Answers are inserted with
     * whatever link values they already carry.
     */
    public static void insertResponseWithAnswers(Entry response, ContentResolver contentResolver) {
        response.setId((int) ContentUris.parseId(contentResolver.insert(ContentUris2.entriesUri,
                response.toContentValues())));
        for (EntryAnswer answer : response.getAnswers()) {
            answer.setId((int) ContentUris.parseId(contentResolver.insert(ContentUris2.entryAnswersUri,
                    answer.toContentValues())));
        }
    }

    /**
     * Inserts the response row first so its local id is set, then each of its entries along with
     * their answers.
     */
    private static void insertEntryWithResponses(ResponseEntry entry, ContentResolver contentResolver) {
        entry.setId(ContentUris.parseId(contentResolver.insert(ContentUris2.responsesUri, entry.toContentValues())));
        for (Entry response : entry.getObjectives()) {
            insertResponseWithAnswers(response, contentResolver);
        }
    }

    /**
     * An entry is inserted when its sync state is NEW, or when its remote id is not among those
     * already in the responses table. For example, a non-NEW entry with remote id 7 is skipped if
     * any stored response has remote id 7. Because the id list is loaded once before the loop, two
     * entries in one call that share a remote id are both inserted.
     */
    public static void insertNewEntries(Context context, List<ResponseEntry> entries) {
        ContentResolver contentResolver = context.getContentResolver();
        List<Long> remoteEntryIds = loadRemoteIds(context);
        for (ResponseEntry entry : entries) {
            boolean shouldInsert = entry.getSyncState().equals(SyncState.NEW);
            if (!shouldInsert) {
                shouldInsert = !remoteEntryIds.contains(entry.getRemoteId());
            }
            if (shouldInsert) {
                entry.setId(ContentUris.parseId(contentResolver.insert(ContentUris2.responsesUri, entry.toContentValues())));
                for (Entry response : entry.getObjectives()) {
                    // Entry and answer ids are narrowed to int, while the response id stays long.
                    response.setId((int) ContentUris.parseId(contentResolver.insert(ContentUris2.entriesUri,
                            response.toContentValues())));
                    for (EntryAnswer answer : response.getAnswers()) {
                        answer.setId((int) ContentUris.parseId(contentResolver.insert(ContentUris2.entryAnswersUri,
                                answer.toContentValues())));
                    }
                }
            }
        }
    }

    /**
     * Merges remote entries with local entries by checking to see if the remote id exists. If it
     * does, the local and remote entry are compared by the most recently updated time.
     */
    public static void mergeEntries(DateTime rangeStart,
                             DateTime rangeEnd,
                             Context context,
                             List<ResponseEntry> remoteEntries) {
        // A null remote list returns before anything is read, written or deleted.
        if (remoteEntries == null) return;
        ContentResolver contentResolver = context.getContentResolver();
        // check local entries
        Map<Long, ResponseEntry> localEntries = loadEntriesBetween(rangeStart, rangeEnd, context);

        // These are the remote ids of the local responses in the range, not their local row ids.
        Set<Long> localEntryIds = localEntries.keySet();

        // check local responses
        Map<Long, Map<Long, Entry>> responsesByEntry
                = loadResponsesByEntry(localEntryIds, context);

        for (ResponseEntry entry : remoteEntries) {
            // The whole remote response, with its entries and answers, is inserted when it is NEW
            // or when no local response in the range has its remote id.
            if (entry.getSyncState().equals(SyncState.NEW) || !localEntryIds.contains(entry.getRemoteId())) {
                // entry irrespective to remote ones
                insertEntryWithResponses(entry, contentResolver);
                continue;
            }

            DateStringComparator comparator = new DateStringComparator();
            // May be null when the local response has no stored entries. In that case every remote
            // entry under it falls through to insertion below.
            Map<Long, Entry> responses = responsesByEntry.get(entry.getRemoteId());
            for (Entry response : entry.getObjectives() ) {
                long responseId = response.getRemoteId();
                // shouldInsert is true when no local entry with this remote id is stored under the
                // response.
                boolean shouldInsert = !(responses != null && responses.containsKey(responseId));
                if (!shouldInsert
                        && responses != null
                        && responses.containsKey(responseId)) {
                    Entry localResponse = responses.get(responseId);
                    // The comparator receives the local updated_at first and the remote one
                    // second. Only the sign of the result picks the branch.
                    int dateDiff = comparator.compare(
                            localResponse.getUpdatedAt(),
                            response.getUpdatedAt()
                    );

                    if (dateDiff > 0) {
                        // remote is newer than local entry
                        response.setId(localResponse.getId());
                        response.setResponseId(localResponse.getResponseId());

                        // update local entry
                        String entrySelection = Entry.Column.remote_id.name() + " = ?";
                        String[] selectionArgs = {String.valueOf(localResponse.getRemoteId())};
                        contentResolver.update(ContentUris2.entriesUri, response.toContentValues(), entrySelection, selectionArgs);
                        List<EntryAnswer> answers = response.getAnswers();
                        // Stored answers are replaced only when the remote entry brings a
                        // non-empty list. They are deleted by entry remote id and re-inserted as
                        // the remote answer objects carry them, without being re-linked or given
                        // new ids.
                        if (answers != null && !answers.isEmpty()) {
                            String selectAnswers =
                                    EntryAnswer.Column.entry_remote_id.name() + " = ?";

                            String[] selectAnswersArgs = {String.valueOf(response.getRemoteId())};
                            contentResolver.delete(ContentUris2.entryAnswersUri, selectAnswers, selectAnswersArgs);
                            for (EntryAnswer answer : answers) {
                                ContentValues values = answer.toContentValues();
                                contentResolver.insert(ContentUris2.entryAnswersUri, values);
                            }
                        }
                        continue;
                    } else if (dateDiff < 0) {
                        // local entry is newer than remote
                        Log.e(TAG, "insertResponseEntryAnswers: local entry updated_at > remote entry updated_at");
                    }
                    // Reached when the comparison is zero or negative. The local row is left
                    // unchanged in both cases, and only the negative case logs.
                    continue;
                }

                // Links a remote entry that is new under an existing local response to that
                // response's local row id. The lookup cannot miss, because this response's remote
                // id was found in localEntryIds above.
                response.setResponseId(localEntries.get(entry.getRemoteId()).getId());
                insertResponseWithAnswers(response, contentResolver);
            }
        }
        // Runs after all inserts and updates but reuses the maps loaded before them, so rows
        // inserted above are absent from localEntries and are not treated as stale.
        deleteStaleEntries(rangeStart,
                rangeEnd,
                context,
                remoteEntries,
                localEntries,
                responsesByEntry
        );
    }

    @SuppressWarnings("UseSparseArrays")
    public static void deleteStaleEntries(DateTime rangeStart,
                                           DateTime rangeEnd,
                                           Context context,
                                           List<ResponseEntry> remoteEntries,
                                           Map<Long, ResponseEntry> localEntries,
                                           Map<Long, Map<Long, Entry>> responsesByEntry) {
        // Returns without deleting anything when the range bounds, the context or the remote list
        // is null.
        if (rangeStart == null || rangeEnd == null ||
                context == null || remoteEntries == null) {
            return;
        }

        // cleanup old local entries
        ContentResolver resolver = context.getContentResolver();
        Set<Long> localEntryIds;
        Set<Long> remoteEntryIds = new HashSet<>();
        Set<Long> remoteObjectiveIds = new HashSet<>();
        // Gathers the remote id of every remote response; a local response survives only if its
        // remote id appears among them.
        for (ResponseEntry entry : remoteEntries) {
            remoteEntryIds.add(entry.getRemoteId());
            for (Entry response : entry.getObjectives()) {
                remoteObjectiveIds.add(response.getRemoteId());
            }
        }

        // get list of local entries not in server remoteEntryIds
        localEntryIds = localEntries.keySet();
        // Copying first stops removeAll from changing localEntries through its key-set view.
        Set<Long> staleEntries = new HashSet<>(localEntryIds);
        staleEntries.removeAll(remoteEntryIds);

        if (!staleEntries.isEmpty()) {
            // Take a stale remote id such as 12, stored locally but missing from the server list.
            // The response row with remote_id 12 and every entry row with response_remote_id 12
            // are deleted.
            for (long entryId : staleEntries) {
                String entrySelection = ResponseEntry.ResponseColumns.remote_id + " = " + entryId;
                resolver.delete(ContentUris2.responsesUri, entrySelection, null);

                String responseSelection = Entry.Column.response_remote_id + " = " + entryId;
                resolver.delete(ContentUris2.entriesUri, responseSelection, null);

                // delete answers
                if (responsesByEntry.containsKey(entryId)) {
                    Map<Long, Entry> responses = responsesByEntry.get(entryId);
                    if (responses != null && !responses.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        for (long responseId : responses.keySet()) {
                            sb.append(String.valueOf(responseId));
                            sb.append(",");
                        }
                        // The non-empty check above guarantees there is a trailing comma to
                        // remove.
                        sb.deleteCharAt(sb.length() - 1);
                        String answerSelection = EntryAnswer.Column.entry_remote_id.name() + " IN (" + sb.toString() + ")";
                        resolver.delete(ContentUris2.entryAnswersUri, answerSelection, null);
                    }
                }
            }

        }
    }


    /**
     * Returns true if any stored responses were merged and updated, false otherwise.
     */
    public static boolean updateResponses(Context context, Entry... responses) {
        // A null or empty argument list returns false without running any query.
        if (responses == null || responses.length < 1) return false;
        boolean updated = false;
        ContentResolver resolver = context.getContentResolver();
        StringBuilder sb = new StringBuilder();
        // Null elements are skipped, and the local _id values are joined, so ids 3 and 8 give
        // "3,8".
        for (Entry response : responses) {
            if (response == null) continue;
            sb.append(response.getId());
            sb.append(",");
        }

        // If every argument is null the builder stays empty, so the method returns false before an
        // empty IN () selection is built.
        if (sb.toString().isEmpty()) return false;

        sb.deleteCharAt(sb.length() - 1);
        String selection = Entry.Column._id.name() + " IN (" + sb.toString() + ")";
        String[] columns = Entry.Column.columnNames();

        Cursor cursor = resolver.query(ContentUris2.entriesUri, columns, selection, null, null);
        // Stored rows keyed by local id; they decide for each argument whether to merge into the
        // stored copy.
        Map<Long, Entry> entriesById = new HashMap<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {

                    Entry entry = Entry.fromCursor(cursor);
                    entriesById.put(entry.getId(), entry);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        for (Entry response : responses) {
            if (response == null) continue;
            Entry cachedResponse = entriesById.get(response.getId());
            // The argument is marked UPDATED before the branch is chosen, so it carries that state
            // either way.
            response.setSyncState(SyncableEntry.SyncState.UPDATED);
            // When a stored non-NEW row exists, only value, text and answers are copied onto the
            // stored copy, which is then written, and its other fields keep their database values.
            // Otherwise the argument is written as given. Only the merge branch sets the flag, so
            // a call that touches only NEW or unfound rows returns false.
            if (cachedResponse != null
                    && !cachedResponse.getSyncState().equals(SyncState.NEW)) {   // don't bother to merge if not in entries cache
                updated = true;
                cachedResponse.setSyncState(SyncableEntry.SyncState.UPDATED);
                cachedResponse.setValue(response.getValue());
                cachedResponse.setText(response.getText());
                cachedResponse.setAnswers(response.getAnswers());
                updateResponse(resolver, cachedResponse);
            } else {
                updateResponse(resolver, response);
            }
        }

        return updated;
    }

    /**
     * Collects the remote_id of every stored response, whatever its status, into a list that may
     * hold duplicates. A null cursor gives an empty list. All columns are requested, and the
     * column index is looked up by name on each row.
     */
    private static List<Long> loadRemoteIds(Context context) {
        List<Long> remoteIdList = new LinkedList<>();
        Uri responsesUri = ContentUris2.responsesUri;
                Cursor c = context.getContentResolver().query(responsesUri, null, null, null, null);
                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            int remoteIdColumnIndex = c.getColumnIndex(ResponseEntry.ResponseColumns.remote_id.name());
                            remoteIdList.add(c.getLong(remoteIdColumnIndex));
                        } while (c.moveToNext());
                    }
                    c.close();
                }
        return remoteIdList;
    }
}
