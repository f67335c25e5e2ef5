package com.rensato.prostate.Ui.Cards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Ui.Storylines.StorylinesScreenTest;
import com.rensato.prostate.Ui.Storylines.StorylinesTestData;
import com.rensato.prostate.Ui.Storylines.item.Row;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoodDialogTest {

    static View todayColumn(View row, int containerId, int columns) {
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
        dialog.findViewById(R.id.positive_button).performClick();
        ViewGroup grid = dialog.findViewById(R.id.grid_left);
        assertEquals("Good", ((TextView) grid.getChildAt(0)).getText().toString());
        grid.getChildAt(0).performClick();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("slept well");
        dialog.findViewById(R.id.dialog_save_button).performClick();

        Cursor c = app.getContentResolver().query(ContentUris2.entriesUri, null, null, null, "type");
        c.moveToNext();
        assertEquals("MultipleChoiceEntry", c.getString(c.getColumnIndex("type")));
        assertEquals(StorylinesTestData.GOOD, c.getLong(c.getColumnIndex("value")));
        c.moveToNext();
        assertEquals("slept well", c.getString(c.getColumnIndex("text")));
        c.close();

        StorylinesScreenTest.reload(activity);
        moods = StorylinesScreenTest.row(activity, Row.RowType.mood);
        TextView today = todayColumn(moods, R.id.storylines_daily_moods_text_container, 5).findViewById(R.id.value);
        assertEquals("Good", today.getText().toString());
    }
}
