/*
 * Runs ContentSyncAdapter under Robolectric against the stub server that SyncTestRig starts. setUp
 * registers a quest with one task (301), starts the sync service, waits for a session and adds the
 * sync account. Each test saves records through SyncRecordFactory or StorylineSyncHelper, calls
 * onPerformSync directly through performSync, then uses rig.waitFor to poll provider rows and
 * server state until the expected sync states appear. responsesByQuest and entries read the
 * provider back, and tearDown closes the rig, which destroys the service and stops the server.
 */
package com.rensato.prostate.Sync.SyncAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rensato.prostate.SplashActivity;
import com.rensato.prostate.StorylineSyncHelper;
import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.ResponseEntry;
import com.rensato.prostate.Sync.ContentProvider.entries.SyncableEntry.SyncState;
import com.rensato.prostate.Sync.SyncTestRig;
import com.rensato.prostate.SyncRecordFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ContentSyncAdapterTest {
    /**
     * Used both for the sync request check in requestedSyncAccount and as the authority passed to
     * onPerformSync, so the two must match.
     */
    private static final String AUTHORITY = "com.rensato.prostate.provider";
    private SyncTestRig rig;
    /**
     * Remote id that the stub server gave the quest; responses saved under it are the ones the
     * server accepts.
     */
    private long quest;

    @Before
    public void setUp() throws Exception {
        rig = new SyncTestRig();
        // The task id 301 is the objective every entry in these tests points at through
        // setObjectiveRemoteId(301).
        quest = rig.server.addQuest("{\"title\":\"Symptom\",\"tasks\":[{\"id\":301,\"title\":\"Fatigue\",\"answers\":[]}]}");
        rig.startSyncService();
        // Blocks until the app reports a session, so syncs in the tests do not start before it
        // exists.
        rig.waitFor("session", () -> rig.app.hasSession());
        SplashActivity.ensureSyncAccount(rig.app);
    }

    @After
    public void tearDown() {
        rig.close();
    }

    /**
     * Keys responses by quest remote id; a second response for the same quest would replace the
     * first, so each test saves at most one response per quest.
     */
    private Map<Long, ResponseEntry> responsesByQuest() {
        Map<Long, ResponseEntry> found = new HashMap<>();
        try (Cursor cursor = rig.app.getContentResolver().query(ContentUris2.responsesUri,
                ResponseEntry.ResponseColumns.getColumnNames(), null, null, null)) {
            while (cursor.moveToNext()) {
                ResponseEntry response = ResponseEntry.fromCursor(cursor);
                found.put(response.getQuestRemoteId(), response);
            }
        }
        return found;
    }

    /** The account SplashActivity adds; saving a record must have requested its sync. */
    private Account requestedSyncAccount() {
        Account account = SplashActivity.ensureSyncAccount(rig.app);
        // Fails the test unless some earlier save requested a sync on this account under
        // AUTHORITY.
        assertTrue(ShadowContentResolver.getStatus(account, AUTHORITY).syncRequests > 0);
        return account;
    }

    /**
     * New responses go up with their entries; one the server can't store (500) turns INVALID, and
     * so does one without entries, which is not sent.
     */
    @Test
    public void uploadsNewResponsesAndMarksRejectedOnesInvalid() throws Exception {
        // Quest 999 was never added to the stub server and 998 gets no entry, giving the rejected
        // and the unsent cases from the doc comment.
        SyncRecordFactory.saveRecordWithEntry(rig.app, quest, new Entry().setObjectiveRemoteId(301).setValue(3));
        SyncRecordFactory.saveRecordWithEntry(rig.app, 999L, new Entry().setObjectiveRemoteId(301).setValue(1));
        SyncRecordFactory.saveRecord(rig.app, SyncRecordFactory.newRecord(998L));

        performSync();

        // Waits for both sent responses to settle; 998 is checked only afterwards because it is
        // never sent and so changes without a server round trip.
        rig.waitFor("uploaded", () -> responsesByQuest().get(quest).getSyncState() == SyncState.SYNCED
                && responsesByQuest().get(999L).getSyncState() == SyncState.INVALID);
        assertEquals(SyncState.INVALID, responsesByQuest().get(998L).getSyncState());
        // Only the accepted response is stored on the server.
        assertEquals(1, rig.server.responses().size());
        JsonObject posted = rig.server.responses().get(0).getAsJsonObject();
        // The server's responseId matches the local remote id, which shows the sync wrote the
        // server id back into the row.
        assertEquals(responsesByQuest().get(quest).getRemoteId(), posted.get("responseId").getAsLong());
        assertEquals(1, posted.getAsJsonArray("entries").size());
    }

    private void performSync() {
        // A fresh Bundle and SyncResult are passed, with a null provider client.
        new ContentSyncAdapter(rig.app, true).onPerformSync(requestedSyncAccount(), new Bundle(), AUTHORITY,
                null, new SyncResult());
    }

    private List<Entry> entries() {
        List<Entry> entries = new ArrayList<>();
        // Sorted by _id so index 0 is the oldest entry; uploadsUpdatedAndAddedEntries relies on
        // index 1 being the note added later.
        try (Cursor cursor = rig.app.getContentResolver().query(ContentUris2.entriesUri,
                Entry.Column.columnNames(), null, null, Entry.Column._id.name())) {
            while (cursor.moveToNext()) entries.add(Entry.fromCursor(cursor));
        }
        return entries;
    }

    /** One response with one entry, uploaded: the entry as stored, SYNCED. */
    private Entry uploadedEntry() throws Exception {
        SyncRecordFactory.saveRecordWithEntry(rig.app, quest, new Entry().setObjectiveRemoteId(301).setValue(3));
        performSync();
        rig.waitFor("uploaded", () -> responsesByQuest().get(quest).getSyncState() == SyncState.SYNCED);
        // Clears earlier broadcasts so that later rig.sent checks see only what happens after this
        // upload.
        shadowOf(rig.app).clearBroadcastIntents();
        return entries().get(0);
    }

    /** A changed entry goes up as PUT, a note added to the response as POST entries. */
    @Test
    public void uploadsUpdatedAndAddedEntries() throws Exception {
        Entry entry = uploadedEntry();
        StorylineSyncHelper.notifyEntriesSynced(rig.app, entry.setValue(5));
        Entry note = new Entry().setResponseId(entry.getResponseId()).setObjectiveRemoteId(301).setText("tired");
        // NEW_ENTRY marks the note as added to a response that already exists, so it goes up as
        // its own POST.
        note.setSyncState(SyncState.NEW_ENTRY);
        StorylineSyncHelper.syncStoryline(rig.app, note, new Entry[0]);

        performSync();

        // Both the updated entry and the added note must reach SYNCED.
        rig.waitFor("entries synced", () -> entries().size() == 2
                && entries().stream().allMatch(e -> e.getSyncState() == SyncState.SYNCED));
        JsonArray posted = rig.server.responses().get(0).getAsJsonObject().getAsJsonArray("entries");
        assertEquals(2, posted.size());
        // The first server entry carries the changed value 5, compared as a double with zero
        // tolerance.
        assertEquals(5.0, posted.get(0).getAsJsonObject().get("value").getAsDouble(), 0);
        // The second server entry's id equals the note's remote id, so the POSTed note got its
        // server id back.
        assertEquals(entries().get(1).getRemoteId(), posted.get(1).getAsJsonObject().get("id").getAsLong());
    }

    /** With the server gone the chain still ends (finished broadcast) and the rows stay NEW to retry. */
    @Test
    public void aFailedUploadLeavesTheResponseNew() throws Exception {
        // Stopping the server first makes the upload fail.
        rig.server.stop();
        SyncRecordFactory.saveRecordWithEntry(rig.app, quest, new Entry().setObjectiveRemoteId(301).setValue(3));

        performSync();

        // Waits for the finished broadcast, which is sent even when the upload fails.
        rig.waitFor("upload finished", () -> rig.sent("ACTION_FINISHED_UPLOADING") != null);
        assertEquals(SyncState.NEW, responsesByQuest().get(quest).getSyncState());
    }

    /** StorylineSyncHelper deletes a synced entry on the server, then locally, then broadcasts. */
    @Test
    public void deletesSyncedEntriesOnTheServerThenLocally() throws Exception {
        Entry entry = uploadedEntry();

        StorylineSyncHelper.syncEntries(rig.app, entry);

        // This broadcast comes after the local delete, so once it appears both sides can be
        // checked.
        rig.waitFor("deleted", () -> rig.sent(
                "hs.scc.com.hs.NotificationSyncService.ACTION_STORYLINE_SYNCED_PAGE") != null);
        assertEquals(0, rig.server.responses().get(0).getAsJsonObject().getAsJsonArray("entries").size());
        assertTrue(entries().isEmpty());
    }
}
