package com.rensato.prostate.Ui.Dialog.Medication;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Ui.Storylines.StorylinesData;

import hirondelle.date4j.DateTime;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Lists the medications answered in the dialog, each with its daily calendar of the last slotCount
 * days; today's slot shows the answer just given.
 */
public class HSMedicationHistoryFragment extends Fragment {

    public static final String TAG = HSMedicationHistoryFragment.class.getSimpleName();
    public static final String ARGS_HISTORY_ITEMS = "ARGS_HISTORY_ITEMS";

    /**
     * One medication: its objective remote id, the value just stored and its title.
     */
    public static class HistoryItem implements Parcelable {
        public static final Parcelable.Creator<HistoryItem> CREATOR = new HistoryEntryCreator();

        long objectiveId;
        int latestValue;
        String title;

        public HistoryItem(long objectiveId, int latestValue, String title) {
            this.objectiveId = objectiveId;
            this.latestValue = latestValue;
            this.title = title;
        }

        HistoryItem(Parcel source) {
            objectiveId = source.readLong();
            latestValue = source.readInt();
            title = source.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(objectiveId);
            dest.writeInt(latestValue);
            dest.writeString(title);
        }
    }

    List<HistoryItem> items;
    /**
     * The last item in the arguments, until the adapter clears the marker.
     */
    HistoryItem lastAdded;
    int slotCount;
    final Handler handler = new Handler(Looper.getMainLooper());
    private Map<Long, List<Entry>> entriesById;

    /**
     * Stored entries by objective remote id, one slot per day, oldest first.
     */
    Map<Long, List<Entry>> getEntriesById() {
        return entriesById;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        items = getArguments().getParcelableArrayList(ARGS_HISTORY_ITEMS);
        lastAdded = items.isEmpty() ? null : items.get(items.size() - 1);
        slotCount = getResources().getInteger(R.integer.medication_history_slot_count);
        entriesById = StorylinesData.groupVitalsByDayIndex(getActivity(), DateTime.today(TimeZone.getDefault()), slotCount, 0, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medication_dialog_history, container, false);

        ((ListView) view.findViewById(R.id.medication_history_list)).setAdapter(new HistoryAdapter(this));

        return view;
    }
}
