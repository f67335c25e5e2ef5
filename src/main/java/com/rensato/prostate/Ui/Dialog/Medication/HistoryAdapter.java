/*
 * Feeds the history fragment's items to a list, building one row per item with a daily calendar
 * graph and a title. Each row looks up the item's entries in the fragment's map by objective id,
 * or creates a new list of slotCount slots when there are none. It then replaces the last slot
 * with an entry holding the item's latest value. For the fragment's lastAdded item it posts a
 * HistoryHighlightClearer on the fragment's handler, which resets lastAdded 500 ms later.
 */
package com.rensato.prostate.Ui.Dialog.Medication;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Ui.Storylines.Graph.DailyView;
import com.rensato.prostate.Ui.Storylines.Graph.Medication.MedicationDailyCalendar;
import com.rensato.prostate.Ui.Storylines.StorylinesData;

import java.util.List;

class HistoryAdapter extends BaseAdapter {
    final HSMedicationHistoryFragment fragment;

    HistoryAdapter( HSMedicationHistoryFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.items.size();
    }

    @Override
    public Object getItem( int position ) {
        return fragment.items.get( position );
    }

    @Override
    public long getItemId( int position ) {
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        ViewGroup view = (ViewGroup)View.inflate( fragment.getActivity(), R.layout.medication_history_item, null );

        DailyView calView = ((MedicationDailyCalendar)view.findViewById( R.id.daily_calendar ));

        HSMedicationHistoryFragment.HistoryItem item = fragment.items.get( position );

        List<Entry> entries = fragment.getEntriesById().get( item.objectiveId );
        if( entries == null ) {
            entries = StorylinesData.newSlotList( fragment.slotCount );
        }

        Entry entry = new Entry();
        entry.setValue( (double)item.latestValue );
        // Only the final slot changes: with five slots, index 4 shows latestValue and indexes 0 to
        // 3 keep their entries.
        entries.set( entries.size() - 1, entry );

        calView.setEntries( entries );

        // Clear the just-added marker shortly after this item is shown.

        if( item == fragment.lastAdded ) {
            fragment.handler.postDelayed( new HistoryHighlightClearer( this ), 500 );
        }

        // Set the title.

        ((TextView)view.findViewById( R.id.medication_title )).setText( item.title );

        return view;
    }
}
