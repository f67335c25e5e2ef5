/*
 * Drives the storylines screen's mood row: adding a mood with its note, editing a mood from a
 * day's list, and deleting a synced mood so that its note goes too, both in the provider and on
 * the stub server. todayColumn, mood and openOption build entries and reach into the row's views.
 * The delete test uses SyncTestRig and starts NotificationSyncService's spiceManager so deletion
 * requests reach the server; it stops the manager and closes the rig in finally whatever the
 * outcome.
 */
package com.rensato.prostate.Ui.Cards;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.Notification.NotificationSyncService;
import com.rensato.prostate.entry.MultipleChoiceEntry;
import com.rensato.prostate.entry.TextEntry;
import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.Notification.NotificationSyncService;
import com.rensato.prostate.Sync.SyncTestRig;
import com.rensato.prostate.Ui.Storylines.StorylinesScreenTest;
import com.rensato.prostate.Ui.Storylines.StorylinesTestData;
import com.rensato.prostate.Ui.Storylines.item.Row;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoodDialogTest {

    @After
    public void closeScreen() {
        new StorylinesScreenTest().closeScreen();
    }

    static View todayColumn(View row, int containerId, int columns) {
        // Today is the last child, so with columns = 5 this is child 4.
        return ((ViewGroup) row.findViewById(containerId)).getChildAt(columns - 1);
    }

    @Test
    public void addsAMoodWithItsNoteAndTheRowShowsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StorylinesTestData.seed(app);
        FragmentActivity activity = StorylinesScreenTest.openScreen();
        View moods = StorylinesScreenTest.row(activity, Row.RowType.mood);

        todayColumn(moods, R.id.storylines_daily_moods_add_new, 5).findViewById(R.id.add_new_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The positive answers' grid starts with "Good".
        dialog.findViewById(R.id.positive_button).performClick();
        ViewGroup grid = dialog.findViewById(R.id.grid_left);
        assertEquals("Good", ((TextView) grid.getChildAt(0)).getText().toString());
        grid.getChildAt(0).performClick();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("slept well");
        dialog.findViewById(R.id.dialog_save_button).performClick();

        // Sorted by type, MultipleChoiceEntry comes before TextEntry, so the first row is the mood
        // and the second is its note.
        Cursor c = app.getContentResolver().query(ContentUris2.entriesUri, null, null, null, "type");
        c.moveToNext();
        assertEquals("MultipleChoiceEntry", c.getString(c.getColumnIndex("type")));
        // The mood's value holds the chosen answer id.
        assertEquals(StorylinesTestData.GOOD, c.getLong(c.getColumnIndex("value")));
        c.moveToNext();
        assertEquals("slept well", c.getString(c.getColumnIndex("text")));
        c.close();

        StorylinesScreenTest.reload(activity);
        moods = StorylinesScreenTest.row(activity, Row.RowType.mood);
        // After the reload, today's text column shows the answer's label.
        TextView today = todayColumn(moods, R.id.storylines_daily_moods_text_container, 5).findViewById(R.id.value);
        assertEquals("Good", today.getText().toString());
    }

    static MultipleChoiceEntry mood(long answer) {
        MultipleChoiceEntry mood = new MultipleChoiceEntry();
        mood.setObjectiveRemoteId(StorylinesTestData.MOOD_CHOICE);
        mood.setValue(answer);
        return mood;
    }

    /** Opens the day's mood list and the option card of its first mood. */
    static Dialog openOption(FragmentActivity activity, int daysAgo) throws InterruptedException {
        View moods = StorylinesScreenTest.row(activity, Row.RowType.mood);
        ((ViewGroup) moods.findViewById(R.id.storylines_daily_moods_add_new)).getChildAt(4 - daysAgo)
                .findViewById(R.id.detail_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.dialog_recyclerview);
        // Measured and laid out by hand so position 0 has a view holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.optionButton).performClick();
        return dialog;
    }

    @Test
    public void editsTheMoodFromTheDaysList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StorylinesTestData.seed(app);
        // A Good mood is saved with offset 0, while a Bad mood and its note go under day(app, 1),
        // so the first mood in today's list is the Good one.
        StorylinesTestData.save(app, StorylinesTestData.MOOD_QUEST, mood(StorylinesTestData.GOOD), 0);
        TextEntry note = new TextEntry();
        note.setObjectiveRemoteId(StorylinesTestData.MOOD_TEXT);
        note.setText("tired");
        com.rensato.prostate.SyncRecordFactory.saveRecord(app, com.rensato.prostate.SyncRecordFactory
                .newRecordWithEntries(StorylinesTestData.MOOD_QUEST, StorylinesTestData.day(app, 1),
                        mood(StorylinesTestData.BAD), note));
        StorylinesTestData.markSynced(app);
        FragmentActivity activity = StorylinesScreenTest.openScreen();

        Dialog dialog = openOption(activity, 0);
        dialog.findViewById(R.id.edit_button).performClick();
        // neutral has no grid of answers: the note card comes next
        dialog.findViewById(R.id.neutral_button).performClick();
        dialog.findViewById(R.id.dialog_save_button).performClick();
        StorylinesScreenTest.reload(activity);
        View moods = StorylinesScreenTest.row(activity, Row.RowType.mood);
        // Today's column shows Neutral once the edit is saved and the screen reloaded.
        assertEquals("Neutral", ((TextView) todayColumn(moods, R.id.storylines_daily_moods_text_container, 5)
                .findViewById(R.id.value)).getText().toString());

    }

    @Test
    public void deletingAMoodDeletesItsNoteToo() throws Exception {
        SyncTestRig rig = new SyncTestRig();
        try {
            Application app = rig.app;
            StorylinesTestData.seed(app);
            // The stub server gets the mood quest and a response holding entries 901 and 902, the
            // remote ids given to the local rows below.
            rig.server.addQuest("{\"id\":" + StorylinesTestData.MOOD_QUEST + ",\"title\":\"Daily Moods\",\"tasks\":[]}");
            rig.server.addResponse("{\"responseId\":500,\"questId\":" + StorylinesTestData.MOOD_QUEST
                    + ",\"entries\":[{\"id\":901},{\"id\":902}]}");
            TextEntry note = new TextEntry();
            note.setObjectiveRemoteId(StorylinesTestData.MOOD_TEXT);
            note.setText("tired");
            com.rensato.prostate.SyncRecordFactory.saveRecord(app, com.rensato.prostate.SyncRecordFactory
                    .newRecordWithEntries(StorylinesTestData.MOOD_QUEST, StorylinesTestData.day(app, 0),
                            mood(StorylinesTestData.BAD), note));
            StorylinesTestData.markSynced(app);
            ContentValues remote = new ContentValues();
            remote.put("remote_id", 901);
            app.getContentResolver().update(ContentUris2.entriesUri, remote, "type = 'MultipleChoiceEntry'", null);
            // The same ContentValues is reused: this put replaces 901, so MultipleChoiceEntry rows
            // keep 901 and TextEntry rows get 902.
            remote.put("remote_id", 902);
            app.getContentResolver().update(ContentUris2.entriesUri, remote, "type = 'TextEntry'", null);
            // Starts the request manager so the delete requests are actually run.
            NotificationSyncService.spiceManager.start(app);
            FragmentActivity activity = StorylinesScreenTest.openScreen();

            Dialog dialog = openOption(activity, 0);
            dialog.findViewById(R.id.delete_button).performClick();
            // The confirm dialog reuses the yes button id from the non-daily medication dialog.
            dialog.findViewById(R.id.dialog_non_daily_medication_yes_button).performClick();

            // Polls until the provider holds no entries; the cursor is closed before the count is
            // returned.
            rig.waitFor("both entries deleted", () -> {
                Cursor c = app.getContentResolver().query(ContentUris2.entriesUri, null, null, null, null);
                int count = c.getCount();
                c.close();
                return count == 0;
            });
            // The server response has no entries left, so both the mood and the note were deleted
            // remotely.
            assertEquals(0, rig.server.responses().get(0).getAsJsonObject().getAsJsonArray("entries").size());
        } finally {
            // Stopped in finally so the manager does not keep running if the test fails.
            NotificationSyncService.spiceManager.shouldStop();
            rig.close();
        }
    }
}
