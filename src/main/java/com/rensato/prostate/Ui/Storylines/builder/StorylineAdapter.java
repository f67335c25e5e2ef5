/*
 * Feeds storyline rows to a RecyclerView, using each row's RowType ordinal as the view type that
 * picks both the holder to create and the bind call to make. setItems keeps the full list plus a
 * copy without archived rows, and a static flag shared by every registered adapter decides which
 * list is shown. toggleShowArchived flips that flag and makes each registered adapter reselect its
 * list and redraw.
 */
package com.rensato.prostate.Ui.Storylines.builder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.Ui.Storylines.adapter.DailyHeaderHolder;
import com.rensato.prostate.Ui.Storylines.adapter.DailyInvitationHolder;
import com.rensato.prostate.Ui.Storylines.adapter.DailyVitalsView;
import com.rensato.prostate.Ui.Storylines.adapter.MedicationDaysHolder;
import com.rensato.prostate.Ui.Storylines.adapter.MedicationHeaderHolder;
import com.rensato.prostate.Ui.Storylines.adapter.MoodsHolder;
import com.rensato.prostate.Ui.Storylines.adapter.NameHeaderHolder;
import com.rensato.prostate.Ui.Storylines.adapter.TextHeaderHolder;
import com.rensato.prostate.Ui.Storylines.adapter.StorylinesViewHolder;
import com.rensato.prostate.Ui.Storylines.adapter.SymptomDaysHolder;
import com.rensato.prostate.Ui.Storylines.adapter.ViewMoreHolder;
import com.rensato.prostate.Ui.Storylines.adapter.ArchivedMedicationHeaderHolder;
import com.rensato.prostate.Ui.Storylines.item.ArchivedMedicationHeader;
import com.rensato.prostate.Ui.Storylines.item.ArchivedMedicationList;
import com.rensato.prostate.Ui.Storylines.item.ArchivedTitle;
import com.rensato.prostate.Ui.Storylines.item.HeaderRow;
import com.rensato.prostate.Ui.Storylines.item.InvitationRow;
import com.rensato.prostate.Ui.Storylines.item.MedicationRow;
import com.rensato.prostate.Ui.Storylines.item.MoodRow;
import com.rensato.prostate.Ui.Storylines.item.OtherMedicationHeaderRow;
import com.rensato.prostate.Ui.Storylines.item.Row;
import com.rensato.prostate.Ui.Storylines.item.SymptomRow;
import com.rensato.prostate.Ui.Storylines.item.TitleRow;
import com.rensato.prostate.Ui.Storylines.item.VitalRow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StorylineAdapter extends RecyclerView.Adapter<StorylinesViewHolder>{
    private final LayoutInflater inflater;
    private final Context context;
    private final int width;
    private final int height;
    /**
     * Copy of the last list given to setItems, archived rows included.
     */
    private ArrayList<Row> allItems = new ArrayList<>();
    /**
     * Points to either unarchivedItems or allItems, not to a copy of them; every position-based
     * method reads from it.
     */
    private ArrayList<Row> visibleItems = new ArrayList<>();
    private ArrayList<Row> unarchivedItems = new ArrayList<>();
    /**
     * Static, so all instances share it; an adapter receives toggles from the time it is
     * registered until unregister removes it.
     */
    public static final Set<StorylineAdapter> activeAdapters = new HashSet<>();

    /**
     * A true value selects unarchivedItems, which hides the archived title, header and medication
     * rows; it starts true and is shared by all instances.
     */
    private static boolean showArchived = true;

    public StorylineAdapter(final Context context, LayoutInflater inflater, int width, int height) {
        this.inflater = inflater;
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public static void register(StorylineAdapter storylineAdapter) {
        if(activeAdapters.contains(storylineAdapter)) return;
        activeAdapters.add(storylineAdapter);
    }
    public static void unregister(StorylineAdapter storylineAdapter) {
        if (!activeAdapters.contains(storylineAdapter)) return;
        activeAdapters.remove(storylineAdapter);
    }

    /**
     * Changes the flag for every adapter at once; an adapter that is not registered keeps its
     * current list until its next setItems call.
     */
    public static void toggleShowArchived() {
        showArchived = !showArchived;
        for(StorylineAdapter adapter : activeAdapters) {
            adapter.selectVisibleItems();
        }
    }

    /**
     * Must run after any change to the lists or the flag, because notifyDataSetChanged is what
     * makes the RecyclerView read getItemCount and getItemViewType again.
     */
    private void selectVisibleItems() {
        visibleItems = showArchived ? unarchivedItems : allItems;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(StorylinesViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        // Turns the ordinal from getItemViewType back into the enum; each case casts the holder to
        // the type onCreateViewHolder built for that same RowType, so the two switches must stay
        // paired.
        Row.RowType rowType = Row.RowType.values()[itemType];
        Row item = visibleItems.get(position);
        switch (rowType) {
            case header:
                ((DailyHeaderHolder) holder).bind((HeaderRow) item);
                break;
            case invitation:
                ((DailyInvitationHolder) holder).bind((InvitationRow) item);
                break;
            case title:
                ((TextHeaderHolder) holder).bind((TitleRow)item);
                break;
            case mood:
                ((MoodsHolder)holder).bind((MoodRow)item);
                break;
            case symptom:
                ((SymptomDaysHolder)holder).bind((SymptomRow)item);
                break;
            case vital:
                ((DailyVitalsView)holder).bind(context, (VitalRow)item);
                break;
            case medication:
                ((MedicationDaysHolder)holder).bind((MedicationRow)item);
                break;
            case otherMedicationHeader:
                ((MedicationHeaderHolder)holder).bind((OtherMedicationHeaderRow)item, showArchived);
                break;
            case archivedMedicationHeader:
                ((ArchivedMedicationHeaderHolder)holder).bind((ArchivedMedicationHeader)item);
                break;
            case archivedMedication:
                ((MedicationDaysHolder)holder).bind((ArchivedMedicationList)item);
                break;
            case archivedTitle:
                ((NameHeaderHolder)holder).bind((ArchivedTitle)item);
                break;
            case view_more:
                ((ViewMoreHolder)holder).bindListener();
                break;
        }
    }

    /**
     * A null argument gives empty lists; otherwise the rows are copied, so later changes to the
     * caller's list do not reach the adapter until setItems is called again.
     */
    public void setItems(List<Row> items) {
        if (items == null) {
            allItems = new ArrayList<>();
        }
        else {
            allItems = new ArrayList<>(items);
        }
        unarchivedItems = new ArrayList<>();
        // Example: header, medication, archivedTitle, archivedMedication gives an unarchivedItems
        // of header and medication, so the adapter shows 2 rows while showArchived is true and 4
        // otherwise.
        for (Row r : allItems) {
            int ordinal = r.getTypeOrdinal();
            Row.RowType rowType = Row.RowType.values()[ordinal];

            switch (rowType) {
                case archivedTitle:
                case archivedMedicationHeader:
                case archivedMedication:
                    // skip these;
                    break;
                default:
                    unarchivedItems.add(r);
                    break;
            }
        }
        selectVisibleItems();
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public int getItemViewType(int position) {

        Row item = visibleItems.get(position);
        // The RowType ordinal serves as the view type, so RecyclerView reuses holders only between
        // rows of the same RowType.
        return item.getTypeOrdinal();
    }

    @Override
    public StorylinesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Reverses the ordinal from getItemViewType; width and height go only to the holders whose
        // create method takes them.
        Row.RowType rowType = Row.RowType.values()[viewType];

        switch (rowType) {
            case header:
                return DailyHeaderHolder.create(inflater, parent);
            case invitation:
                return DailyInvitationHolder.create(context, inflater, parent);
            case title:
                return TextHeaderHolder.create(inflater, parent);
            case view_more:
                return ViewMoreHolder.create(context, inflater, parent, height);
            case otherMedicationHeader:
                return MedicationHeaderHolder.create(context, inflater, parent);
            case mood:
                return MoodsHolder.create(context, inflater, parent, height, width);
            case symptom:
                return SymptomDaysHolder.create(context, inflater, parent, height, width);
            case vital:
                return DailyVitalsView.create(context, inflater, parent, height, width);
            case archivedMedication:
            case medication:
                return MedicationDaysHolder.create(context, inflater, parent, height, width);
            case archivedMedicationHeader:
                return ArchivedMedicationHeaderHolder.create(inflater, parent);
            case archivedTitle:
                return NameHeaderHolder.create(inflater, parent);
        }
        return null;
    }
}
