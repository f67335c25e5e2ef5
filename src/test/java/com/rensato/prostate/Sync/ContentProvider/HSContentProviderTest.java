/*
 * Exercises the content provider's generic row operations across every table URI, then its bulk
 * insert, the answer-image URI and the clearAll call. The per-table loop leaves exactly one row in
 * each table, and the later assertions count on those leftover rows.
 */
package com.rensato.prostate.Sync.ContentProvider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HSContentProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private int count(Uri uri, String selection) {
        try (Cursor c = resolver.query(uri, null, selection, null, null)) {
            return c.getCount();
        }
    }

    /**
     * Builds ContentValues from alternating key and value strings; an odd number of arguments
     * throws on pairs[i + 1].
     */
    private static ContentValues values(String... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) v.put(pairs[i], pairs[i + 1]);
        return v;
    }

    @Test
    public void servesEveryTableByListAndRowUriAndClearsAllButImages() {
        Uri[] tables = {ContentUris2.responsesMedReminderUri, ContentUris2.questsUri, ContentUris2.objectivesUri,
                ContentUris2.answersUri, ContentUris2.responsesUri, ContentUris2.entriesUri,
                ContentUris2.entryAnswersUri, ContentUris2.imageAssetsUri};
        for (Uri table : tables) {
            // Two rows per table, keeping the URI of the first, so that the row-URI update and
            // delete can be shown to touch only that row.
            Uri row = resolver.insert(table, values("status", "NEW"));
            resolver.insert(table, values("status", "NEW"));
            assertEquals(table.toString(), 1, resolver.update(row, values("status", "SYNCED"), null, null));
            assertEquals(1, count(table, "status='SYNCED'"));
            try (Cursor c = resolver.query(row, null, null, null, null)) {
                c.moveToFirst();
                assertEquals("SYNCED", c.getString(c.getColumnIndexOrThrow("status")));
            }
            assertEquals(1, resolver.delete(row, null, null));
            // The second row survives, so each table leaves one row behind for the clearAll check.
            assertEquals(1, count(table, null));
        }
        // bulkInsert serves Quests, Objectives and Answers
        assertEquals(2, resolver.bulkInsert(ContentUris2.answersUri,
                new ContentValues[]{values("remote_id", "5", "status", "SYNCED"), values("remote_id", "6", "status", "SYNCED")}));
        // The asset's parent_remote_id 5 matches the first bulk-inserted answer; the answer with
        // remote id 6 has no asset, and the asset left by the loop has no parent id.
        resolver.insert(ContentUris2.imageAssetsUri, values("parent_remote_id", "5", "status", "SYNCED"));
        // Only the asset for answer 5 is listed, so one row and not two.
        assertEquals(1, count(ContentUris2.answerImageAssetsUri, null));

        // clearAll is reached through ContentResolver.call on the base URI, with the method name
        // as the string argument.
        resolver.call(ContentUris2.baseUri, "HSContentProvider.clearAll", null, null);
        for (Uri table : tables) {
            // Image assets keep both rows, the leftover from the loop and the one for answer 5;
            // every other table is emptied.
            assertEquals(table.toString(), table == ContentUris2.imageAssetsUri ? 2 : 0, count(table, null));
        }
    }
}
