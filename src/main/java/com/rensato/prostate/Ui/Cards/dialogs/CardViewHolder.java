/*
 * Base view holder for storyline card rows. Subclasses inflate their own layout and implement
 * bind, which the adapter calls with the row's item and the shared listener.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.Ui.Storylines.TypedStorylineItem;

public abstract class CardViewHolder<T extends TypedStorylineItem, S extends CardDialogListener> extends RecyclerView.ViewHolder {
    public CardViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Assign item data and listener to card view.
     */
    public abstract void bind(T item, S listener);
}
