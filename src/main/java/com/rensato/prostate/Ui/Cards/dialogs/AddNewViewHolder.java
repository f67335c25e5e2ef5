/*
 * View holder for the trailing add row of a storyline card list. create inflates the row layout
 * and finds its button, and bind wires that button to the listener through AddItemClickListener.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Storylines.TypedStorylineItem;

/**
 * ViewHolder displaying view to create a new typed storyline item.
 */
public class AddNewViewHolder extends CardViewHolder {
    private final View addButton;

    private AddNewViewHolder(View layout, View addButton) {
        super(layout);
        this.addButton = addButton;
    }

    public static AddNewViewHolder create(LayoutInflater inflater,
                                       ViewGroup parent) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        View layout = inflater.inflate(R.layout.add_new_dialog_list_item, parent, false);
        View addButton = layout.findViewById(R.id.add_new_button);
        return new AddNewViewHolder(layout, addButton);
    }

    /**
     * The item argument is ignored, since this row has no data; the adapter passes null for it.
     */
    @Override
    public void bind(TypedStorylineItem item,
                     CardDialogListener listener) {
        addButton.setOnClickListener(new AddItemClickListener(this, listener));
    }
}
