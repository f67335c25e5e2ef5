/*
 * Click handler for a grid cell label. It looks up the holder's current adapter position at click
 * time, so the index stays right after items move.
 */
package com.rensato.prostate.Ui.Cards.Dialog.GridOptionDialog;

import android.view.View;

class OptionClickListener implements View.OnClickListener {

    final OptionViewHolder holder;
    final GridOptionAdapter adapter;

    OptionClickListener(GridOptionAdapter adapter, OptionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemSelected(holder.getAdapterPosition());
            // The rebind runs only when a listener exists; with no listener, a click changes
            // nothing.
            adapter.notifyItemChanged(holder.getAdapterPosition());
        }
    }
}
