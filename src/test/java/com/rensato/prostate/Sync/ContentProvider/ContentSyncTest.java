/*
 * Robolectric tests of ContentSync's write paths, checked by reading the content provider back
 * through the resolver. Each test writes through ContentSync's static methods, then checks stored
 * columns with longAt and count, which take a raw SQL selection. The cases are a quest tree
 * import, inserting, editing and deleting one response, and merging a window of remote responses
 * with local ones. The response() factory builds a response with one entry and one answer, so the
 * merge test varies only remote ids, measured day, value and updated_at.
 */
package com.rensato.prostate.Sync.ContentProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.rensato.prostate.Sync.ContentProvider.entries.Answer;
import com.rensato.prostate.Sync.ContentProvider.entries.EntryAnswer;
import com.rensato.prostate.Sync.ContentProvider.entries.ContentSync;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.Sync.ContentProvider.entries.ResponseEntry;
import com.rensato.prostate.Sync.ContentProvider.entries.SyncableEntry.SyncState;

import hirondelle.date4j.DateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ContentSyncTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * Reads one column from the first matching row. The assertion uses the selection as its
     * failure message, so an empty result names the filter that found nothing. With a null
     * selection it reads whichever row the provider returns first.
     */
    private long longAt(Uri uri, String column, String selection) {
        try (Cursor c = resolver.query(uri, new String[]{column}, selection, null, null)) {
            assertTrue(selection, c.moveToFirst());
            return c.getLong(0);
        }
    }

    /**
     * Counts matching rows, or every row in the table when the selection is null;
     * try-with-resources closes the cursor.
     */
    private int count(Uri uri, String selection) {
        try (Cursor c = resolver.query(uri, null, selection, null, null)) {
            return c.getCount();
        }
    }

    /** A synced response measured on 2026-03-0{day} holding one entry with one answer. */
    private static ResponseEntry response(long remoteId, int day, long entryRemoteId, double value, String updatedAt) {
        // The value and updatedAt set here are the two fields the merge test compares: value shows
        // which copy won and updatedAt decides it.
        Entry entry = new Entry().setType("SymptomEntry").setValue(value).setUpdatedAt(updatedAt);
        entry.setSyncState(SyncState.SYNCED);
        EntryAnswer answer = new EntryAnswer();
        answer.setSyncState(SyncState.SYNCED);
        entry.addAnswer(answer);
        entry.setRemoteId(entryRemoteId);
        // The day is appended after a fixed "0", so only days 1 to 9 give a valid timestamp; day 4
        // gives the fourth of the month at 10:00 UTC.
        ResponseEntry response = new ResponseEntry().addObjective(entry)
                .setMeasuredAt("2026-03-0" + day + "T10:00:00.000Z").setRemoteId(remoteId);
        response.setSyncState(SyncState.SYNCED);
        return response;
    }

    @Test
    public void coreImportLinksQuestsObjectivesAndAnswersByLocalIds() {
        Quest quest = new Quest().setRemoteId(10).setTitle("Medication");
        Objective objective = new Objective().setRemoteId(20).setType("MedicationObjective");
        Answer answer = new Answer().setRemoteId(30).setAnswerText("Yes").setUpdatedAt("2026-01-01T00:00:00.000Z");
        answer.setHasImage(true);
        objective.addAnswer(answer);
        quest.addObjective(objective);
        // This quest, remote id 99, is written before clearTables runs, so the count of 1 below
        // proves clearTables removed it and only the imported quest 10 remains.
        resolver.insert(ContentUris2.questsUri, new Quest().setRemoteId(99).toContentValues());

        ContentSync.clearTables(context);
        // The asserts compare quest.getId() and objective.getId() with stored foreign keys, so
        // insertBatch must assign local ids to the objects it is given and use them for the child
        // rows.
        ContentSync.insertBatch(context, Collections.singletonList(quest));
        // an image stored as new as the answer means updateObjectives downloads nothing
        ContentSync.insertOperation(context, answer);
        quest.updateObjectives(context);

        assertEquals(1, count(ContentUris2.questsUri, null));
        // Objective 20 must point at the quest's local id, not at its remote id 10.
        assertEquals(quest.getId(), longAt(ContentUris2.objectivesUri, "quest_id", "remote_id=20"));
        assertEquals(objective.getId(), longAt(ContentUris2.answersUri, "objective_id", "remote_id=30"));
        // Exactly one asset row keyed by the answer's remote id 30, the one written by
        // insertOperation.
        assertEquals(1, count(ContentUris2.imageAssetsUri, "parent_remote_id=30"));
    }

    @Test
    public void insertsUpdatesAndDeletesAResponse() {
        // Response remote id 1, measured on day 1, with entry remote id 11, value 1.
        ResponseEntry response = response(1, 1, 11, 1, "2026-03-01T10:00:00.000Z");
        Entry entry = response.getObjectives().get(0);
        ContentSync.insertEntry(context, response);
        assertEquals(response.getId(), longAt(ContentUris2.entriesUri, "response_id", "remote_id=11"));
        // A null selection works here only because the table holds the single entry answer just
        // inserted.
        assertEquals(entry.getId(), longAt(ContentUris2.entryAnswersUri, "entry_id", null));

        // The copy keeps the entry's ids, so the update targets the same rows; only the value
        // becomes 4.
        Entry edited = new Entry(entry).setValue(4);
        edited.setAnswers(Arrays.asList(new EntryAnswer(), new EntryAnswer()));
        assertTrue(ContentSync.updateResponses(context, edited));
        assertEquals(4, longAt(ContentUris2.entriesUri, "value", "status='UPDATED'"));
        // Two answers for the entry, not three, shows that updateResponses replaces the old answer
        // set rather than appending to it.
        assertEquals(2, count(ContentUris2.entryAnswersUri, "entry_id=" + entry.getId()));

        // Deleting is driven by the entry; counting with null selections proves the entry and its
        // answers are both gone, not just filtered.
        ContentSync.deleteResponse(context, entry);
        assertEquals(0, count(ContentUris2.entriesUri, null));
        assertEquals(0, count(ContentUris2.entryAnswersUri, null));
    }

    @Test
    public void mergeTakesNewerRemoteKeepsNewerLocalInsertsNewAndDropsStale() {
        // Local state: entry 11 updated on day 1, entry 12 on day 5, entry 13 on day 3.
        ContentSync.insertEntry(context, response(1, 1, 11, 1, "2026-03-01T10:00:00.000Z"));
        ContentSync.insertEntry(context, response(2, 2, 12, 2, "2026-03-05T10:00:00.000Z"));
        ContentSync.insertEntry(context, response(3, 3, 13, 3, "2026-03-03T10:00:00.000Z"));

        // The window runs from day 1 to day 9, so all measured days 1 to 4 fall inside it. A local
        // response inside the window that is missing from the remote list counts as stale.
        ContentSync.mergeEntries(new DateTime("2026-03-01 00:00:00"), new DateTime("2026-03-09 00:00:00"), context,
                Arrays.asList(
                        response(1, 1, 11, 5, "2026-03-02T10:00:00.000Z"),   // remote newer
                        response(2, 2, 12, 6, "2026-03-04T10:00:00.000Z"),   // remote older
                        response(4, 4, 14, 7, "2026-03-04T10:00:00.000Z"))); // new; 3 is stale

        // Remote copy of 11 is newer (day 2 against day 1), so its value 5 replaces 1.
        assertEquals(5, longAt(ContentUris2.entriesUri, "value", "remote_id=11"));
        // Local copy of 12 is newer (day 5 against day 4), so its value 2 is kept and the remote 6
        // is ignored.
        assertEquals(2, longAt(ContentUris2.entriesUri, "value", "remote_id=12"));
        assertEquals(7, longAt(ContentUris2.entriesUri, "value", "remote_id=14"));
        // Response 3 had no remote counterpart, so it and its entry 13 with that entry's answers
        // are removed.
        assertEquals(0, count(ContentUris2.responsesUri, "remote_id=3"));
        assertEquals(0, count(ContentUris2.entriesUri, "remote_id=13"));
        assertFalse(count(ContentUris2.entryAnswersUri, "entry_remote_id=13") > 0);
        // Responses 1, 2 and 4 remain.
        assertEquals(3, count(ContentUris2.responsesUri, null));
    }
}
