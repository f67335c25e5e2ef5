package com.rensato.prostate.Ui;

import hirondelle.date4j.DateTime;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Ui.Storylines.StorylinesData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Subclasses receive the day-grouped entries through onEntriesLoaded, which runs after every load.
 */
public abstract class CalendarEntryFragment extends Fragment {
    private Map<Long, List<Entry>> entriesByDay = new HashMap<>();
    public int rangeSize = 5;
    protected int pageOffset = 0;

    /**
     * Computes how many elements (columns or rows) to place on screen
     *
     * @param context App Context
     * @return Number of elements
     */
    public static int computeColumnCount(Context context) {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        float targetSize = context.getResources().getDimension(R.dimen.storylines_target_column_width);

        // Counts whole columns only. For example, a 1080 px display with a 200 px target gives
        // floor(5.4) = 5. A display narrower than one target width gives 0.
        return (int) Math.floor(size.x / targetSize);
    }

    /**
     * @return Entries, grouped by day index
     */
    public Map<Long, List<Entry>> getEntries() {
        // Reloads on every call, so each call also triggers onEntriesLoaded. Calling this from
        // onEntriesLoaded would recurse without end.
        loadEntries();
        return entriesByDay;
    }

    /**
     * Loads the entries and notifies the subclass once loading is done
     */
    protected void loadEntries() {
        DateTime now = DateTime.today(TimeZone.getDefault());
        entriesByDay = StorylinesData.groupVitalsByDayIndex(getActivity(), now, rangeSize, pageOffset, true);
        onEntriesLoaded();
    }

    /**
     * Called after the entries have been loaded
     */
    protected abstract void onEntriesLoaded();

    /**
     * Called when the activity has finished creation
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load, once the activity is created. Later reloads come through getEntries.
        loadEntries();
    }
}
