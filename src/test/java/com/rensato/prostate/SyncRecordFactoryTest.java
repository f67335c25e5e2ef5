/*
 * Checks that SyncRecordFactory.saveNewRecord writes an entry and its parent response to the
 * provider, requests one sync for the account and broadcasts the synced-page action. Also checks
 * that EntryDeletionListener sends the same broadcast on success and shows a toast on failure.
 */
package com.rensato.prostate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.database.Cursor;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.entry.SymptomEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SyncRecordFactoryTest {
    private static final String SYNCED_PAGE = "hs.scc.com.hs.NotificationSyncService.ACTION_STORYLINE_SYNCED_PAGE";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savedRecordIsStoredSyncIsRequestedAndPageBroadcast() {
        Account account = new Account("user", "wellnessjournal.example");
        // Registers the account with the shadow AccountManager so the save has an account to
        // request a sync on.
        shadowOf(AccountManager.get(app)).addAccount(account);
        SymptomEntry entry = new SymptomEntry();
        entry.setObjectiveRemoteId(20).setValue(4);

        SyncRecordFactory.saveNewRecord(app, 10L, entry, "2026-03-01T10:00:00.000Z");

        // The projection order fixes the indexes: 0 value, 1 response_id, 2 type, 3 status.
        try (Cursor c = app.getContentResolver().query(ContentUris2.entriesUri,
                new String[]{"value", "response_id", "type", "status"}, null, null, null)) {
            c.moveToFirst();
            assertEquals(4, c.getInt(0));
            assertEquals("SymptomEntry", c.getString(2));
            // A newly saved entry starts as NEW.
            assertEquals("NEW", c.getString(3));
            try (Cursor r = app.getContentResolver().query(ContentUris2.responsesUri,
                    new String[]{"_id", "quest_remote_id", "measured_at"}, null, null, null)) {
                r.moveToFirst();
                // The entry's response_id points at the response row's _id.
                assertEquals(r.getLong(0), c.getLong(1));
                assertEquals(10, r.getLong(1));
                // The measured_at text is stored exactly as passed.
                assertEquals("2026-03-01T10:00:00.000Z", r.getString(2));
            }
        }
        // The save requests exactly one sync for the provider's authority.
        assertEquals(1, ShadowContentResolver.getStatus(account, "com.rensato.prostate.provider").syncRequests);
        // The page broadcast is the first one the app sends.
        assertEquals(SYNCED_PAGE, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void entryDeletionBroadcastsOnSuccessAndToastsOnFailure() {
        EntryDeletionListener listener = new EntryDeletionListener(app);
        listener.onRequestSuccess(1L);
        assertEquals(SYNCED_PAGE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        listener.onRequestFailure(new SpiceException("gone"));
        // A failed deletion gives no broadcast to check, only this toast.
        assertEquals("Entry deletion failed", ShadowToast.getTextOfLatestToast());
    }
}
