/*
 * RecyclerView adapter that lists typed storyline items, optionally followed by one add row. The
 * view type at each position is the item's kind index, or the add kind past the end of the list.
 * onCreateViewHolder maps that index back to a kind to pick a holder, and onBindViewHolder passes
 * the item, or null for the add row, with the shared listener.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.Ui.Cards.editdialog.MoodEntryViewHolder;
import com.rensato.prostate.Ui.Cards.dialogs.medication.MedicationViewHolder;
import com.rensato.prostate.Ui.Cards.symptom.SymptomViewHolder;
import com.rensato.prostate.Ui.Cards.vitals.VitalViewHolder;
import com.rensato.prostate.Ui.Storylines.TypedStorylineItem;

import java.util.List;

public class StorylineCardAdapter<T extends TypedStorylineItem, S extends CardDialogListener> extends RecyclerView.Adapter<CardViewHolder>{
    private Context context;
    private List<T> items;
    private S listener;
    private int itemCount;

    public StorylineCardAdapter(boolean addNew,
                                Context ctx,
                                List<T> items,
                                S listener) {

        this.context = ctx;

        // With a null or empty list, items and listener stay null and the count stays 0.
        // RecyclerView then asks for no rows, so no add row appears even when addNew is true.
        if ( items != null && !items.isEmpty()) {
            this.items = items;
            itemCount = items.size();
            // For example, 3 items with addNew give a count of 4, and position 3 is the add row.
            if (addNew) itemCount++;

            this.listener = listener;
        }
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        // Positions at or past the list end belong to the add row and get a null item.
        holder.bind(position < items.size() ? items.get(position) : null,
                listener);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < items.size()) {
            // This value indexes ItemKind.values() in onCreateViewHolder, so it has to be a valid
            // ordinal.
            return items.get(position).getTypeIndex();
        }

        return TypedStorylineItem.ItemKind.add.ordinal();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // An out-of-range viewType would throw here.
        TypedStorylineItem.ItemKind type = TypedStorylineItem.ItemKind.values()[viewType];
        switch (type) {
            case mood:
                return MoodEntryViewHolder.create(inflater, context, parent);
            case medication:
                return MedicationViewHolder.create(inflater, context, parent);
            case symptom:
                return SymptomViewHolder.create(inflater, context, parent);
            case vital:
                return VitalViewHolder.create(inflater, context, parent);
            case add:
                return AddNewViewHolder.create(inflater, parent);
            default:
                // Any kind not handled above yields no holder.
                return null;
        }
    }
}
