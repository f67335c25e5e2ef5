/*
 * Drives the symptom flow on the storylines screen: a new entry is added with the dialog's slider,
 * then the same entry is opened from the day's list and edited. Each check reads the stored
 * SymptomEntry back through the content resolver, and the screen is closed after every test.
 */
package com.rensato.prostate.Ui.Cards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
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

@RunWith(RobolectricTestRunner.class)
public class SymptomDialogTest {

    @After
    public void closeScreen() {
        new StorylinesScreenTest().closeScreen();
    }

    static View today(FragmentActivity activity) throws InterruptedException {
        View row = StorylinesScreenTest.row(activity, Row.RowType.symptom);
        // The fifth child of the symptom row's container, which the tests use as today's cell.
        return ((ViewGroup) row.findViewById(R.id.container)).getChildAt(4);
    }

    /** Moves the slider to the score and lets go, as a finger would. */
    static void slide(Dialog dialog, int score) {
        SeekBar slider = dialog.findViewById(R.id.symptoms_slider_seek_bar);
        // The slider runs ten steps per score point, so a score of 7 sets progress 70.
        slider.setProgress(score * 10);
        // setProgress alone does not end a drag, so the stop-tracking callback is called directly
        // to commit the value.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
    }

    static double value(Application app) {
        Cursor c = app.getContentResolver().query(ContentUris2.entriesUri, null,
                "type = 'SymptomEntry'", null, null);
        // Reads only the first matching row and expects one to exist.
        c.moveToFirst();
        double value = c.getDouble(c.getColumnIndex("value"));
        c.close();
        return value;
    }

    @Test
    public void addsWithTheSliderThenEditsFromTheDaysList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StorylinesTestData.seed(app);
        FragmentActivity activity = StorylinesScreenTest.openScreen();

        today(activity).findViewById(R.id.storylines_symptoms_day_add_new).performClick();
        slide(ShadowDialog.getLatestDialog(), 7);
        assertEquals(7, value(app), 0);
        // Reloading makes the row show the newly stored value.
        StorylinesScreenTest.reload(activity);
        assertEquals("7", ((TextView) today(activity).findViewById(R.id.storylines_symptoms_value)).getText().toString());

        today(activity).findViewById(R.id.detail_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.dialog_recyclerview);
        // Without a measure and layout the RecyclerView creates no view holders, and the lookup
        // below would return null.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.optionButton).performClick();
        assertEquals("7", ((TextView) dialog.findViewById(R.id.icon)).getText().toString());
        dialog.findViewById(R.id.edit_button).performClick();
        slide(dialog, 3);
        // Reading 3 back confirms the edit reached the store.
        assertEquals(3, value(app), 0);
    }
}
