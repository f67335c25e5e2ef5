/*
 * Static helpers that write entries through the app's content provider and start syncing them.
 * syncStoryline and notifyEntriesSynced update responses, request an account sync when something
 * new was stored, and broadcast the storyline-synced-page action so screens refresh. syncEntries
 * reloads entries by id and, only if every one is already synced, sends them one at a time through
 * the sync service's spice manager.
 */
package com.rensato.prostate;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.entries.ContentSync;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.ResponseEntry;
import com.rensato.prostate.Sync.ContentProvider.entries.SyncableEntry;
import com.rensato.prostate.Sync.Notification.NotificationSyncService;
import com.rensato.prostate.Sync.Notification.requests.SyncItemRequest;
import com.rensato.prostate.Sync.Notification.requests.SyncQueueListener;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class StorylineSyncHelper {

    /**
     * Wraps each non-null entry in a request and keeps list order; ArrayDeque is first-in
     * first-out, so the first entry is sent first.
     */
    private static Queue<SyncItemRequest> toQueue(List<Entry> entries) {
        Queue<SyncItemRequest> queue = new ArrayDeque<>();
        for (Entry entry: entries) {
            if (null != entry) {
                queue.add(new SyncItemRequest(entry));
            }
        }
        return queue;
    }

    public static void syncStoryline(
            Context context,
            Entry touchedBySlider,
            Entry[] initialEntries) {

        // Both calls run before the check, so the touched entry is upserted even when
        // updateResponses already reported new entries; a single short-circuit expression would
        // skip it.
        boolean responsesGotNewEntries =
                ContentSync.updateResponses(context, initialEntries);
        boolean touchedEntryGotNewEntries =
                upsertEntry(context, touchedBySlider);

        if (responsesGotNewEntries || touchedEntryGotNewEntries) {
            NotificationSyncService.requestAccountSync(context);
        }

        // Sent whether or not anything changed.
        context.sendBroadcast(new Intent(
                "hs.scc.com.hs.NotificationSyncService.ACTION_STORYLINE_SYNCED_PAGE"));

    }


    public static void syncEntries(Context context, Entry... entries) {
        // A null array returns here, and an array of only nulls returns at the empty check below,
        // so neither reaches the query.
        if (null == entries) {
            return;
        }

        ContentResolver resolver = context.getContentResolver();
        // One placeholder per id, so ids 3 and 7 give "_id IN ( ?,? )" bound to "3" and "7".
        StringBuilder builder = new StringBuilder();
        List<String> ids = new ArrayList<>();
        for (SyncableEntry entry : entries) {
            if (null != entry) {
                builder.append("?,");
                ids.add(String.valueOf(entry.getId()));
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        // Removes the trailing comma: for two ids the builder holds "?,?," and becomes "?,?".
        builder.deleteCharAt(builder.length() - 1);
        String idList = builder.toString();
        String whereClause = Entry.Column._id.name() + " IN ( " + idList + " )";
        String[] selectionArgs = ids.toArray(new String[0]);
        Uri uri = ContentUris2.entriesUri;
        String[] projection = Entry.Column.columnNames();
        // Rows come back in provider order, not argument order, and ids with no matching row are
        // skipped without notice.
        Cursor cursor = resolver.query(uri, projection, whereClause, selectionArgs, null);
        List<Entry> forRequest = new ArrayList<>();
        if (null != cursor && cursor.moveToFirst()) {
            do {
                SyncableEntry entry = Entry.fromCursor(cursor);
                if (null != entry) {
                    // Any entry that is not synced stops the whole batch
                    if (entry.getSyncState() != SyncableEntry.SyncState.SYNCED) {
                        // The cursor is closed before the early return, and nothing is queued, not
                        // even entries that were already checked.
                        cursor.close();
                        return;
                    }
                    forRequest.add((Entry) entry);
                }
            } while (cursor.moveToNext());
        }
        if (null != cursor) {
            cursor.close();
        }
        Queue<SyncItemRequest> queue = toQueue(forRequest);
        // Only the head request is executed here, with no cache key. The listener gets the whole
        // queue, starting at index 0, and reports its result through an EntryDeletionListener.
        if (null != queue && !queue.isEmpty()) {
            NotificationSyncService.spiceManager.execute(
                    queue.peek(), null, -1L,
                    new SyncQueueListener(context, queue, 0,
                            new EntryDeletionListener(context)));
        }
    }

    /**
     * Inserts the entry only when its parent response row exists locally, and first copies that
     * response's remote id onto the entry. Returns true once the insert is issued. Returns false
     * for a null context or entry, or when no row matches; for example, response id 12 runs the
     * query "_id = ?" with the argument "12".
     */
    public static boolean upsertEntry(Context context, Entry entry) {
        boolean didSave = false;
        if (null != context && null != entry) {
            ContentResolver resolver = context.getContentResolver();
            // Look up the response by ID so the entry can be linked to it
            String where = ResponseEntry.ResponseColumns._id.name() +
                    " = ?";
            String[] selectionArgs = {String.valueOf(entry.getResponseId())};
            Uri uri = ContentUris2.responsesUri;
            String[] projection =
                    ResponseEntry.ResponseColumns.getColumnNames();
            Cursor cursor =
                    resolver.query(uri, projection, where,
                    selectionArgs, null);
            ResponseEntry response = null;
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    response = ResponseEntry.fromCursor(cursor);
                }
                cursor.close();
            }

            if (null != response) {
                entry.setResponseRemoteId(response.getRemoteId());
                // The insert's result is not checked, so didSave means the insert was attempted
                // after a match.
                resolver.insert(
                        ContentUris2.entriesUri,
                        entry.toContentValues());
                didSave = true;
            }
        }
        return didSave;
    }

    /**
     * Works like syncStoryline without the upsert: it requests a sync only when updateResponses
     * reports new entries, and it always broadcasts.
     */
    public static void notifyEntriesSynced(Context context, Entry... entries) {
        if (ContentSync.updateResponses(context,
                entries)) {
            NotificationSyncService.requestAccountSync(
                    context
            );
        }
        context.sendBroadcast(new Intent(
                "hs.scc.com.hs.NotificationSyncService.ACTION_STORYLINE_SYNCED_PAGE"));
    }
}
