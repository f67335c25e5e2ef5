/*
 * Adds and edits a daily vital on the storylines screen through the vitals dialog, typing in
 * pounds while the value is stored in kilograms. Each entry is read back as value, storage unit
 * and typed unit. The checks cover the conversion, that a zero value stores nothing, and that an
 * edit replaces the entry instead of adding one.
 */
package com.rensato.prostate.Ui.Cards;

import static org.junit.Assert.assertEquals;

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

@RunWith(RobolectricTestRunner.class)
public class VitalsDialogTest {

    @After
    public void closeScreen() {
        new StorylinesScreenTest().closeScreen();
    }

    /** Opens today's add card, picks pounds in the unit picker and saves the typed value. */
    static void addInPounds(FragmentActivity activity, String typed) throws InterruptedException {
        View row = StorylinesScreenTest.row(activity, Row.RowType.vital);
        ((ViewGroup) row.findViewById(R.id.add_vitals)).getChildAt(4).findViewById(R.id.add_new_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens in kilograms.
        assertEquals("Kg", ((TextView) dialog.findViewById(R.id.dialog_add_daily_vitals_unit_main)).getText().toString());
        dialog.findViewById(R.id.unit_container).performClick();
        ViewGroup units = dialog.findViewById(R.id.unit_selections_container);
        // The third option in the unit picker is pounds.
        units.getChildAt(2).performClick();
        ((EditText) dialog.findViewById(R.id.dialog_add_daily_vitals_edit_text_main)).setText(typed);
        dialog.findViewById(R.id.dialog_add_daily_vitals_save_button).performClick();
    }

    static String saved(Application app) {
        Cursor c = app.getContentResolver().query(ContentUris2.entriesUri, null,
                "type = 'VitalEntry'", null, null);
        StringBuilder text = new StringBuilder();
        while (c.moveToNext()) {
            // Values are rounded to two decimals by scaling by 100, rounding and dividing back.
            // Rows are joined with no separator, so two entries could never match a single-entry
            // expectation.
            text.append(Math.round(c.getDouble(c.getColumnIndex("value")) * 100) / 100.0).append(' ')
                    .append(c.getString(c.getColumnIndex("unit"))).append(' ')
                    .append(c.getString(c.getColumnIndex("original_unit")));
        }
        c.close();
        return text.toString();
    }

    @Test
    public void savesTheValueConvertedToTheStorageUnitNothingForZeroAndEdits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StorylinesTestData.seed(app);
        FragmentActivity activity = StorylinesScreenTest.openScreen();

        // A typed zero stores no entry.
        addInPounds(activity, "0");
        assertEquals("", saved(app));
        addInPounds(activity, "154");
        // 154 lb times about 0.4536 is 69.853 kg, rounded to 69.85, with lbs kept as the typed
        // unit.
        assertEquals("69.85 kgs lbs", saved(app));

        StorylinesScreenTest.reload(activity);
        View row = StorylinesScreenTest.row(activity, Row.RowType.vital);
        View today = ((ViewGroup) row.findViewById(R.id.storylines_daily_vitals_value_container)).getChildAt(4);
        // The screen shows the value in the typed unit, not the stored kilograms.
        assertEquals("154.0", ((TextView) today.findViewById(R.id.storylines_daily_vitals_value)).getText().toString());

        // edit from the day's list, in the unit of the newest entry (pounds)
        ((ViewGroup) row.findViewById(R.id.add_vitals)).getChildAt(4).findViewById(R.id.detail_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.dialog_recyclerview);
        // Measure and layout let the RecyclerView create the view holder looked up next.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.optionButton).performClick();
        dialog.findViewById(R.id.edit_button).performClick();
        assertEquals("lbs", ((TextView) dialog.findViewById(R.id.dialog_add_daily_vitals_unit_main)).getText().toString());
        ((EditText) dialog.findViewById(R.id.dialog_add_daily_vitals_edit_text_main)).setText("160");
        dialog.findViewById(R.id.dialog_add_daily_vitals_save_button).performClick();
        // 160 lb becomes 72.575 kg, shown as 72.57, and only one row remains, so the edit replaced
        // the first entry.
        assertEquals("72.57 kgs lbs", saved(app));
    }
}
