/*
 * Drives the storylines screen's medication row through its dialogs under Robolectric. Each test
 * seeds data with StorylinesTestData, puts a weekly reminder on today's weekday, opens the screen
 * through StorylinesScreenTest and clicks day columns and dialog buttons. It then reads the saved
 * MedicationEntry rows with saved and checks the row again after a reload. column turns a days-ago
 * count into a child of the row's container, and closeScreen runs after each test.
 */
package com.rensato.prostate.Ui.Cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Ui.Storylines.StorylinesScreenTest;
import com.rensato.prostate.Ui.Storylines.StorylinesTestData;
import com.rensato.prostate.Ui.Storylines.item.Row;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MedicationDialogTest {

    @After
    public void closeScreen() {
        new StorylinesScreenTest().closeScreen();
    }

    /** Monday = 1 ... Sunday = 7, as weekly reminders count days. */
    static int weekday(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        // Calendar counts Sunday 1 to Saturday 7: Monday 2 gives (2+5)%7+1 = 1, Sunday 1 gives
        // 6%7+1 = 7, Saturday 7 gives 12%7+1 = 6.
        return (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    static View column(FragmentActivity activity, int daysAgo) throws InterruptedException {
        View row = StorylinesScreenTest.row(activity, Row.RowType.medication);
        // Day columns run oldest to newest with today at index 4, so daysAgo 0 gives child 4 and 1
        // gives child 3; values above 4 give no child.
        return ((ViewGroup) row.findViewById(R.id.container)).getChildAt(4 - daysAgo);
    }

    static String saved(Application app) {
        // Ordered by _id so entries are listed in the order they were saved.
        Cursor c = app.getContentResolver().query(ContentUris2.entriesUri, null,
                "type = 'MedicationEntry'", null, "_id");
        StringBuilder text = new StringBuilder();
        while (c.moveToNext()) {
            // Each entry becomes "value:text", with a missing text printed as null; entries are
            // joined by spaces and the trailing space is trimmed.
            text.append(c.getInt(c.getColumnIndex("value"))).append(':')
                    .append(c.getString(c.getColumnIndex("text"))).append(' ');
        }
        c.close();
        return text.toString().trim();
    }

    @Test
    public void takenAndMissedWithOtherReasonOnANonDailyDayAreSavedAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StorylinesTestData.seed(app);
        // A reminder on today's weekday makes today scheduled and yesterday not, which the
        // non-daily prompt check below relies on.
        StorylinesTestData.weeklyReminder(app, weekday(0));
        FragmentActivity activity = StorylinesScreenTest.openScreen();

        // today is scheduled: add, taken
        column(activity, 0).findViewById(R.id.add_new_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.taken_button).performClick();

        // yesterday is not: the non-daily prompt, then missed with the reason "Other" typed in
        View nonDaily = column(activity, 1).findViewById(R.id.storylines_medication_day_non_daily);
        assertEquals(View.VISIBLE, nonDaily.getVisibility());
        nonDaily.performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_non_daily_medication_yes_button).performClick();
        dialog.findViewById(R.id.missed_button).performClick();
        ViewGroup right = dialog.findViewById(R.id.grid_right);
        // The reason grid ends with "Other", which is the one that leads to free text.
        TextView other = (TextView) right.getChildAt(right.getChildCount() - 1);
        assertEquals("Other", other.getText().toString());
        other.performClick();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("felt sick");
        dialog.findViewById(R.id.dialog_text_entry_medication_save_button).performClick();

        // Taken is saved as value 0 with no text, and missed with a typed reason as value 2 with
        // that text.
        assertEquals("0:null 2:felt sick", saved(app));
        // Reloading rebuilds the row from the saved rows before its day markers are checked.
        StorylinesScreenTest.reload(activity);
        assertEquals(View.VISIBLE, column(activity, 0).findViewById(R.id.storylines_medication_day_taken).getVisibility());
        assertEquals(View.VISIBLE, column(activity, 1).findViewById(R.id.storylines_medication_day_skipped).getVisibility());
    }

    @Test
    public void editsADayToSkippedFromItsListAndShowsTheOtherMedications() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StorylinesTestData.seed(app);
        StorylinesTestData.weeklyReminder(app, weekday(0));
        // Adds a second medication objective, "Vitamin D", to the medication quest.
        StorylinesTestData.objective(app, 22, StorylinesTestData.MED_QUEST, "MedicationObjective", "Vitamin D", null);
        FragmentActivity activity = StorylinesScreenTest.openScreen();
        column(activity, 0).findViewById(R.id.add_new_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.taken_button).performClick();
        // Reloads so today's column lists the taken entry behind its detail button.
        StorylinesScreenTest.reload(activity);

        column(activity, 0).findViewById(R.id.detail_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.dialog_recyclerview);
        // The dialog's list is measured and laid out by hand so it has view holders; without a
        // layout, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.optionButton).performClick();
        dialog.findViewById(R.id.edit_button).performClick();
        dialog.findViewById(R.id.missed_button).performClick();
        dialog.findViewById(R.id.dialog_missed_medication_skip_button).performClick();
        // Only one entry remains, now value 2 with no text, so the edit changed the row instead of
        // adding one.
        assertEquals("2:null", saved(app));
        StorylinesScreenTest.reload(activity);
        assertEquals(View.VISIBLE, column(activity, 0).findViewById(R.id.storylines_medication_day_skipped).getVisibility());

        // the other-medications header shows the archived groups, which open the dialog too
        View header = StorylinesScreenTest.row(activity, Row.RowType.otherMedicationHeader);
        header.findViewById(R.id.infoIcon).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        info.findViewById(R.id.okay_button).performClick();
        // The okay button must close the info dialog.
        assertFalse(info.isShowing());
        header.performClick();
        // The header is clicked again in finally so the expanded groups are collapsed even when an
        // assertion fails.
        try {
            View archived = StorylinesScreenTest.row(activity, Row.RowType.archivedMedication);
            ((ViewGroup) archived.findViewById(R.id.container)).getChildAt(4).findViewById(R.id.add_new_button).performClick();
            assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.taken_button).getVisibility());
        } finally {
            StorylinesScreenTest.row(activity, Row.RowType.otherMedicationHeader).performClick();
        }
    }
}
