/*
 * Uploads local changes to the remote server whenever the sync framework calls onPerformSync, in
 * three phases: new response rows, updated entries, then new entries. Each phase queries the
 * content provider through the shared ContentResolver and turns rows into upload requests with
 * Gson-serialized bodies. It then starts only the first request on NotificationSyncService's
 * spiceManager and hands the whole queue to a listener. Collecting new responses also writes back
 * to the provider: it resets child entries to NEW and marks responses that have no entries
 * INVALID. Because of that, the order of the three phases matters.
 */
package com.rensato.prostate.Sync.SyncAdapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.entries.EntryAnswer;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.ResponseEntry;
import com.rensato.prostate.Sync.ContentProvider.entries.ResponseTableEntry;
import com.rensato.prostate.Sync.ContentProvider.entries.SyncableEntry;
import com.rensato.prostate.Sync.Notification.NotificationSyncService;
import com.rensato.prostate.Sync.Notification.requests.NewEntryUploadListener;
import com.rensato.prostate.Sync.Notification.requests.NewItemUploadListener;
import com.rensato.prostate.Sync.Notification.requests.NewItemUploadRequest;
import com.rensato.prostate.Sync.Notification.requests.UpdateUploadListener;
import com.rensato.prostate.Sync.Notification.requests.UpdateUploadRequest;
import com.rensato.prostate.Sync.Notification.requests.UploadRequest;
import com.rensato.prostate.model.Objective;
import com.rensato.prostate.model.QuestResponse;
import com.google.gson.Gson;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Sync adapter that uploads new and updated responses, entries and answers
 * from the local content provider to the remote server.
 */
public class ContentSyncAdapter extends AbstractThreadedSyncAdapter {

    /**
     * Used for every query and update here, and passed on to each request and listener so they can
     * write sync results back.
     */
    ContentResolver contentResolver;
    /**
     * Context handed to each upload listener.
     */
    private Context context;

    public ContentSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        this.contentResolver = context.getContentResolver();
        this.context = context;
    }

    /**
     * Builds the queue of updated entries and starts uploading it.
     */
    private void syncUpdates(){
        Queue<UpdateUploadRequest> updateRequestQueue = new ArrayDeque<>();
        updateRequestQueue.addAll(collectUpdateQueue());
        // An empty queue sends nothing and creates no listener.
        if(updateRequestQueue.size() != 0){
            // peek leaves the head in the queue, so the listener receives the full queue,
            // including the request that is running now.
            NotificationSyncService.spiceManager.execute(updateRequestQueue.peek(), "json", -1L,
                    new UpdateUploadListener(context, updateRequestQueue, contentResolver));
        }
    }

    /**
     * Same pattern as syncUpdates, for entries in NEW_ENTRY state.
     */
    private void syncNewEntries(){
        Queue<UploadRequest> queue = new ArrayDeque<>();
        queue.addAll(collectNewEntries());
        if(queue.size() > 0){
            NotificationSyncService.spiceManager.execute(queue.peek(), "json", -1L,
                    new NewEntryUploadListener(context, queue, contentResolver));
        }
    }

    /**
     * Method that hands of queue of items to listener to be sent off to remote server.
     */
    private void syncNewRows() {
        // Both collectors produce NewItemUploadRequest, so one queue and one listener handle both
        // kinds of response.
        Queue<NewItemUploadRequest> requestQueue = new ArrayDeque<>();
        requestQueue.addAll(collectNewRows());
        // Added second, so medication reminder response rows are sent before the composed
        // responses that collectItems builds.
        requestQueue.addAll(collectItems());
        if (requestQueue.size() != 0) {
            NotificationSyncService.spiceManager.execute(requestQueue.peek(), "json", -1L,
                    new NewItemUploadListener(context, requestQueue, contentResolver));
        }
    }

    // entries marked as updated that already have a remote response id
    private Queue<UpdateUploadRequest> collectUpdateQueue(){
        Queue<UpdateUploadRequest> updateRequestQueue = new ArrayDeque<>();

        // Selects entries in UPDATED state, excluding any row whose response_remote_id equals -1.
        String selection = Entry.Column.status.name() + " = ? AND " + Entry.Column.response_remote_id.name() + " != ?";
        String[] selectionArgs = {SyncableEntry.SyncState.UPDATED.name(), String.valueOf(-1)};
        Cursor cursor = contentResolver.query(ContentUris2.entriesUri, Entry.Column.columnNames(), selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Answers are attached to each entry before serialization, so the uploaded
                    // object includes them.
                    Entry entry = Entry.fromCursor(cursor);
                    selection = EntryAnswer.Column.entry_id.name() + " = ?";
                    selectionArgs = new String[]{String.valueOf(entry.getId())};
                    // One answer query per entry, matching on entry_id against the entry's local
                    // id.
                    Cursor cursor1 = contentResolver.query(ContentUris2.entryAnswersUri, EntryAnswer.Column.columnNames(), selection, selectionArgs, null);
                    if(cursor1 != null) {
                        // now that we've got our answers ...
                        if (cursor1.moveToFirst()) {
                            do {
                                EntryAnswer answer = EntryAnswer.fromCursor(cursor1);
                                if (answer != null) entry.addAnswer(answer);
                            } while (cursor1.moveToNext());
                        }
                        cursor1.close();
                    }
                    // send entry updates out
                    String serializedItem = new Gson().toJson(Objective.fromRemoteById(entry));
                    updateRequestQueue.add(new UpdateUploadRequest(serializedItem, entry, ContentUris2.entriesUri, contentResolver));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return updateRequestQueue;
    }

    /**
     * Used to collect medication reminder response rows marked as new.
     * @return a queue of Upload requests to be processed
     */
    private Queue<NewItemUploadRequest> collectNewRows(){
        Queue<NewItemUploadRequest> requestQueue = new ArrayDeque<>();

        // Only medication reminder response rows in NEW state are collected.
        String selection = ResponseTableEntry.ResponseTableColumns.status.name() + " = ?";
        String[] selectionArgs = new String[]{SyncableEntry.SyncState.NEW.name()};
        Cursor cursor = contentResolver.query(ContentUris2.responsesMedReminderUri, ResponseTableEntry.ResponseTableColumns.getColumnNames(), selection, selectionArgs, null);
        // moveToNext from the initial before-first position visits every row, and an empty result
        // skips the loop.
        while (cursor.moveToNext()) {
            ResponseTableEntry response = ResponseTableEntry.fromCursor(cursor);
            if(response != null) {
                // The row's stored content string is sent as the request body as is, with no
                // further serialization.
                requestQueue.add(new NewItemUploadRequest(response.getContent(), ContentUris2.responsesMedReminderUri, response, contentResolver));
            }
        }
        cursor.close();
        return requestQueue;
    }

    /**
     * Collects new entries which already have a remote response id, together with their answers
     * @return a queue of upload requests to be sent to remote
     */
    private Queue<UploadRequest> collectNewEntries() {
        Queue<UploadRequest> requestQueue = new ArrayDeque<>();
        // Same filter as collectUpdateQueue, but for the NEW_ENTRY state.
        String selection = Entry.Column.status.name() + " = ? AND " + Entry.Column.response_remote_id + " != ?";
        String[] selectionArgs = new String[]{SyncableEntry.SyncState.NEW_ENTRY.name(), String.valueOf(-1)};
        Cursor cursor = contentResolver.query(ContentUris2.entriesUri, Entry.Column.columnNames(), selection, selectionArgs, null);
        if(cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Entry entry = Entry.fromCursor(cursor);
                    selection = EntryAnswer.Column.entry_id.name() + " = ?";
                    selectionArgs = new String[]{String.valueOf(entry.getId())};
                    Cursor answerCursor = contentResolver.query(ContentUris2.entryAnswersUri, EntryAnswer.Column.columnNames(), selection, selectionArgs, null);
                    if(answerCursor != null) {
                        // now that we've got our answers ...
                        if (answerCursor.moveToFirst()) {
                            do {
                                EntryAnswer answer = EntryAnswer.fromCursor(answerCursor);
                                if (answer != null) entry.addAnswer(answer);
                            } while (answerCursor.moveToNext());
                        }
                        answerCursor.close();
                    }
                    // The request keeps the Entry itself and the entries URI, so the row can be
                    // updated after the upload.
                    String serializedItem = new Gson().toJson(Objective.fromRemoteWithText(entry));
                    requestQueue.add(new UploadRequest(serializedItem, entry, ContentUris2.entriesUri, contentResolver));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return requestQueue;
    }


    /**
     * Collects new responses together with their entries and answers. Responses without
     * entries are marked invalid instead of being queued.
     */
    private Queue<NewItemUploadRequest> collectItems(){
        Queue<NewItemUploadRequest> requestQueue = new ArrayDeque<>();

        String[] selectionArgs;
        Cursor cursor;
        // Loads every response in NEW state; each one becomes a single upload that carries its
        // entries and their answers.
        String selection = ResponseEntry.ResponseColumns.status.name() + " = ?";
        selectionArgs = new String[]{SyncableEntry.SyncState.NEW.name()};
        cursor = contentResolver.query(ContentUris2.responsesUri, ResponseEntry.ResponseColumns.getColumnNames(), selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ResponseEntry responseEntry = ResponseEntry.fromCursor(cursor);
                    if(responseEntry != null) {
                        // Entries are linked to their response by the response's local id.
                        selection = Entry.Column.response_id.name() + " = ?";
                        selectionArgs = new String[]{String.valueOf(responseEntry.getId())};
                        Cursor cur = contentResolver.query(ContentUris2.entriesUri, Entry.Column.columnNames(), selection, selectionArgs, null);
                        if (cur != null) {
                            if (cur.moveToFirst()) {
                                do {
                                    Entry entry = Entry.fromCursor(cur);
                                    if (entry != null){
                                        responseEntry.addObjective(entry);
                                        // An entry in UPDATED or NEW_ENTRY state is reset to NEW,
                                        // because it travels inside this response's upload. Since
                                        // this runs inside syncNewRows, the later UPDATED and
                                        // NEW_ENTRY queries no longer match it, so it is not sent
                                        // a second time. The write happens at collection time,
                                        // before any upload result is known.
                                        if(entry.getSyncState() == SyncableEntry.SyncState.UPDATED || entry.getSyncState() == SyncableEntry.SyncState.NEW_ENTRY){
                                            ContentValues values = new ContentValues();
                                            values.put(Entry.Column.status.name(), SyncableEntry.SyncState.NEW.name());
                                            // The update targets the entry's row by _id, leaving
                                            // other entries of the same response unchanged.
                                            contentResolver.update(ContentUris2.entriesUri, values, Entry.Column._id.name() + " = ?", new String[]{String.valueOf(entry.getId())});
                                        }
                                        selection = EntryAnswer.Column.entry_id.name() + " = ?";
                                        selectionArgs = new String[]{String.valueOf(entry.getId())};
                                        // Answers are loaded per entry, as in the other
                                        // collectors, after the entry has been added to the
                                        // response.
                                        Cursor c = contentResolver.query(ContentUris2.entryAnswersUri, EntryAnswer.Column.columnNames(), selection, selectionArgs, null);
                                        if (c != null) {

                                            if (c.moveToFirst()) {
                                                do {
                                                    EntryAnswer answer = EntryAnswer.fromCursor(c);
                                                    if (answer != null) entry.addAnswer(answer);
                                                } while (c.moveToNext());
                                            }
                                            c.close();
                                        }
                                    }
                                } while (cur.moveToNext());
                            }
                            cur.close();
                        }
                        // Built from the fully populated response entry, after all of its entries
                        // and answers have been attached.
                        QuestResponse questResponse = QuestResponse.fromEntity(responseEntry);
                        // Only responses with at least one entry are queued for upload.
                        if(responseEntry.hasObjectives()){
                            String serializedItem = new Gson().toJson(questResponse);
                            requestQueue.add(new NewItemUploadRequest(serializedItem, ContentUris2.responsesUri, responseEntry, contentResolver));
                        } else {
                            // Example: a NEW response with id 7 and no entries gets its row at
                            // responsesUri/7 rewritten with INVALID state. That row no longer
                            // matches the NEW query and is never queued.
                            Uri invalidUri = ContentUris.withAppendedId(ContentUris2.responsesUri, responseEntry.getId());
                            responseEntry.setSyncState(SyncableEntry.SyncState.INVALID);
                            contentResolver.update(invalidUri, responseEntry.toContentValues(), null, null);
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return requestQueue;
    }

    /**
     * Uploads new rows, updated entries and new entries to the remote server
     */
    @Override
    public  void onPerformSync(Account account, Bundle bundle, String authority, ContentProviderClient providerClient, SyncResult syncResult) {
        // Must run first: its collectItems step resets entries to NEW, which keeps them out of the
        // UPDATED and NEW_ENTRY queries used by the next two calls.
        syncNewRows();
        // Each phase only starts its first request and returns, so uploads from all three queues
        // can be in flight on the spiceManager at the same time.
        syncUpdates();
        syncNewEntries();
    }
}
