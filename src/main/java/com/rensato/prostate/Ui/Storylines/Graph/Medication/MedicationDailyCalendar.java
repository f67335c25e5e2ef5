/*
 * Maps medication entries to calendar markers: the DailyCalendar hook toEntryItem hands each entry
 * to buildMarker, which picks the icon, sentiment and description from the entry's numeric value.
 * A null entry gets an ADD marker with the ic_none icon and an empty description. A value equal to
 * the taken status gets a green checkmark with positive sentiment, and one equal to the skipped
 * status gets a red cross with negative sentiment.
 */
package com.rensato.prostate.Ui.Storylines.Graph.Medication;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Ui.Storylines.Graph.DailyCalendar;
import com.rensato.prostate.Ui.Storylines.Graph.EntryItem;
import com.rensato.prostate.Ui.Storylines.Graph.IconEntryItem;
import com.rensato.prostate.entry.MedicationEntry;

public class MedicationDailyCalendar extends DailyCalendar {
    public MedicationDailyCalendar(Context context) {
        super(context);
    }

    public MedicationDailyCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected EntryItem toEntryItem(Entry entry) {
        return buildMarker(entry);
    }

    private EntryItem buildMarker(Entry entry) {
        IconEntryItem item = new IconEntryItem();
        if (entry == null) {
            item.description = "";
            item.icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_none);
            item.sentiment = EntryItem.Sentiment.ADD;
            return item;
        }

        double entryVal = entry.getValue();

        // The value is compared with exact double equality against each status value. Any other
        // value returns the item with its icon, sentiment and description left as the new
        // IconEntryItem holds them.
        if (entryVal == MedicationEntry.MedicationStatus.TAKEN.getValue()) {
            item.icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_checkmark_green);
            item.sentiment = EntryItem.Sentiment.POSITIVE;
            item.description = getContext().getString(R.string.storylines_taken);
        } else if (entryVal == MedicationEntry.MedicationStatus.SKIPPED.getValue()) {
            item.icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_cross_red);
            item.sentiment = EntryItem.Sentiment.NEGATIVE;
            item.description = getContext().getString(R.string.storylines_skipped);
        }

        return item;
    }
}
