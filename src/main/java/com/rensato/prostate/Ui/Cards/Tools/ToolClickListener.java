/*
 * Turns a tap on one tool button into an adapter state change or a listener event, reading and
 * writing the adapter's package-visible fields directly. Outside edit mode the last button enters
 * edit mode and any other selects its tool. Inside edit mode a non-action button asks for
 * deletion, the last button leaves edit mode, and other action buttons do nothing.
 */
package com.rensato.prostate.Ui.Cards.Tools;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class ToolClickListener implements View.OnClickListener
{
    final ToolViewHolder tvh;
    final ToolsAdapter ta;

    ToolClickListener(ToolsAdapter toolsAdapter, ToolViewHolder tvh)
    {
        this.ta = toolsAdapter;
        this.tvh = tvh;
    }

    @Override
    public void onClick(View view)
    {
        // The holder can be mid-removal or unbound, in which case NO_POSITION is returned and the
        // tap is ignored; taps are also ignored with no listener.
        int pos = tvh.getAdapterPosition();
        if(pos != RecyclerView.NO_POSITION && ta.listener != null)
        {
            if(ta.editMode)
            {
                if(!ta.items.get(pos).isAction())
                {
                    // The list is replaced, not appended to, so only the most recently tapped item
                    // stays pending; an earlier unconfirmed tap is dropped.
                    ta.pendingDeletes = new ArrayList<>();
                    ta.pendingDeletes.add(ta.items.get(pos));
                    ta.listener.onDeleteRequested(ta.items.get(pos));
                }
                else if(pos == ta.items.size() - 1)
                {
                    ta.editMode = false;
                    ta.listener.onEditModeChanged(false);
                    ta.notifyDataSetChanged();

                    // Cancelling the dialog leaves the item pending, and this reset is what clears
                    // it, so ToolsView.loadContent can rebuild again.
                    if(ta.pendingDeletes.size() > 0)
                    {
                        ta.pendingDeletes = new ArrayList<>();
                    }
                }
            }
            else
            {
                if(pos == ta.items.size() - 1)
                {
                    ta.editMode = true;
                    ta.listener.onEditModeChanged(true);
                    ta.notifyDataSetChanged();
                }
                else
                {
                    ta.listener.onToolSelected(ta.items.get(pos));
                }
            }
        }
    }
}
