package com.rensato.prostate.Sync.SyncAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;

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

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ContentSyncAdapterTest {
    private static final String AUTHORITY = "com.rensato.prostate.provider";
    private SyncTestRig rig;
    private long quest;

    @Before
    public void setUp() throws Exception {
        rig = new SyncTestRig();
        quest = rig.server.addQuest("{\"title\":\"Symptom\",\"tasks\":[{\"id\":301,\"title\":\"Fatigue\",\"answers\":[]}]}");
        rig.startSyncService();
        rig.waitFor("session", () -> rig.app.hasSession());
        SplashActivity.ensureSyncAccount(rig.app);
    }

    @After
    public void tearDown() {
        rig.close();
    }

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
        assertTrue(ShadowContentResolver.getStatus(account, AUTHORITY).syncRequests > 0);
        return account;
    }

    /** New responses go up with their entries; one the server can't store (500) turns INVALID. */
    @Test
    public void uploadsNewResponsesAndMarksRejectedOnesInvalid() throws Exception {
        SyncRecordFactory.saveRecordWithEntry(rig.app, quest, new Entry().setObjectiveRemoteId(301).setValue(3));
        SyncRecordFactory.saveRecordWithEntry(rig.app, 999L, new Entry().setObjectiveRemoteId(301).setValue(1));
        Account account = requestedSyncAccount();

        new ContentSyncAdapter(rig.app, true).onPerformSync(account, new Bundle(), AUTHORITY, null, new SyncResult());

        rig.waitFor("uploaded", () -> responsesByQuest().get(quest).getSyncState() == SyncState.SYNCED
                && responsesByQuest().get(999L).getSyncState() == SyncState.INVALID);
        JsonObject posted = rig.server.responses().get(0).getAsJsonObject();
        assertEquals(responsesByQuest().get(quest).getRemoteId(), posted.get("responseId").getAsLong());
        assertEquals(1, posted.getAsJsonArray("entries").size());
    }

    /** StorylineSyncHelper deletes a synced entry on the server, then locally, then broadcasts. */
    @Test
    public void deletesSyncedEntriesOnTheServerThenLocally() throws Exception {
        SyncRecordFactory.saveRecordWithEntry(rig.app, quest, new Entry().setObjectiveRemoteId(301).setValue(3));
        new ContentSyncAdapter(rig.app, true).onPerformSync(requestedSyncAccount(), new Bundle(), AUTHORITY, null, new SyncResult());
        rig.waitFor("uploaded", () -> responsesByQuest().get(quest).getSyncState() == SyncState.SYNCED);
        Entry entry;
        try (Cursor cursor = rig.app.getContentResolver().query(ContentUris2.entriesUri,
                Entry.Column.columnNames(), null, null, null)) {
            cursor.moveToFirst();
            entry = Entry.fromCursor(cursor);
        }
        shadowOf(rig.app).clearBroadcastIntents();

        StorylineSyncHelper.syncEntries(rig.app, entry);

        rig.waitFor("deleted", () -> rig.sent(
                "hs.scc.com.hs.NotificationSyncService.ACTION_STORYLINE_SYNCED_PAGE") != null);
        assertEquals(0, rig.server.responses().get(0).getAsJsonObject().getAsJsonArray("entries").size());
        try (Cursor cursor = rig.app.getContentResolver().query(ContentUris2.entriesUri, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }

    }
}
