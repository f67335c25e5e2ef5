/*
 * RecyclerView adapter for the tool strip, holding the item list, edit-mode flag and the list of
 * items awaiting deletion. The first onCreateViewHolder call measures one height for all buttons
 * and reports it to the listener. Each holder gets a ToolClickListener that mutates editMode and
 * pendingDeletes here and raises listener events. onBindViewHolder draws the last two items as the
 * add and remove buttons, restyling them when edit mode is on.
 */
package com.rensato.prostate.Ui.Cards.Tools;

import androidx.core.content.ContextCompat;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.R;

import java.util.ArrayList;
import java.util.List;

public class ToolsAdapter extends RecyclerView.Adapter<ToolViewHolder>
{
    public interface ToolsAdapterListener
    {
        void onHeightMeasured(float height);
        void onDeleteRequested(ToolItem item);
        void onDeleteCommitted(List<ToolItem> items);
        void onEditModeChanged(boolean mode);
        void onToolSelected(ToolItem item);
    }

    /**
     * Set to -1 in the constructor as "not yet measured"; despite the name it holds a height, icon
     * size plus the wrapped text height of the longest label.
     */
    private float buttonWidth;
    List<ToolItem> items;
    ToolsAdapterListener listener;
    boolean editMode;
    /**
     * Items tapped for deletion but not yet confirmed; non-empty makes ToolsView.loadContent skip
     * rebuilding.
     */
    List<ToolItem> pendingDeletes;

    public ToolsAdapter(List<ToolItem> items, ToolsAdapterListener listener)
    {
        buttonWidth = -1;
        editMode = false;
        pendingDeletes = new ArrayList<>();

        this.items = items;
        this.listener = listener;
    }

    private String longestLabel (List<ToolItem> items)
    {
        // Requires a non-empty list, since it starts from the first item; ties keep the earlier
        // label.
        String longest = items.get(0).getLabel();
        for (int i = 1; i < items.size (); ++i)
        {
            if ((longest.length()) < items.get(i).getLabel().length())
            {
                longest = items.get (i).getLabel();
            }
        }
        return longest;
    }

    @Override
    public ToolViewHolder onCreateViewHolder (ViewGroup viewGroup, int i)
    {
        View toolsView = LayoutInflater.from (viewGroup.getContext ())
                .inflate(R.layout.tools_view_button, viewGroup, false);

        ToolViewHolder toolViewHolder = new ToolViewHolder (toolsView);

        // Measured once per adapter, on the first holder created, so every button shares the
        // height of the longest label.
        if (buttonWidth == -1)
        {
            String longest = longestLabel(items);
            buttonWidth = ToolViewHolder.getDefaultIconSize(viewGroup.getContext()) +
                    ToolViewHolder.measureTextHeight(viewGroup.getContext(), longest,
                            (int) viewGroup.getContext().getResources().getDimension(R.dimen.tools_view_button_text_size),
                            (int) viewGroup.getContext().getResources().getDimension(R.dimen.tools_view_button_width),
                            Typeface.DEFAULT,
                            (int) viewGroup.getContext().getResources().getDimension(R.dimen.tools_view_button_side_padding));

            if(listener != null)
            {
                listener.onHeightMeasured(buttonWidth);
            }
        }

        // Each holder gets its own listener, which reads the position at tap time rather than
        // binding time, so it stays correct after reordering.
        toolViewHolder.setOnClickListener(new ToolClickListener(this ,toolViewHolder));

        return toolViewHolder;
    }

    public void setEditMode(boolean mode)
    {
        editMode = mode;
        notifyDataSetChanged();
    }

    public void commitPendingDeletes()
    {
        if(pendingDeletes.size() > 0)
        {
            listener.onDeleteCommitted(pendingDeletes);
            // A fresh list is assigned instead of clearing, so the list just handed to the
            // listener is not emptied afterwards.
            pendingDeletes = new ArrayList<>();
        }
    }

    public boolean isEditMode()
    {
        return editMode;
    }

    public boolean hasPendingDeletes()
    {
        return pendingDeletes.size() > 0;
    }

    @Override
    public void onBindViewHolder(ToolViewHolder toolViewHolder, int i)
    {
        toolViewHolder.bind(items.get(i));

        toolViewHolder.setRemoveVisible(editMode);

        // Second-to-last is the add button: in edit mode its outline, icon and label turn light
        // grey and its elevation drops to 0, as it does nothing there.
        if(i == items.size() - 2)
        {
            if(editMode)
            {
                int color = ContextCompat.getColor(toolViewHolder.getContext(), R.color.light_gray);
                toolViewHolder.setStrokeColor(color);
                toolViewHolder.setIconColor(color);
                toolViewHolder.setNameColor(color);

                toolViewHolder.setElevation(0);
            }
        }
        else if(i == items.size() - 1)
        {
            // Last is the remove button: in edit mode it becomes a done button with the done
            // drawable in the primary colour, no label and a grey outline; tapping it then leaves
            // edit mode.
            if(editMode)
            {
                int color = ContextCompat.getColor(
                        toolViewHolder.getContext(),
                        R.color.light_gray);

                int primaryColor = ContextCompat.getColor(
                        toolViewHolder.getContext(),
                        R.color.myPrimaryColor);

                toolViewHolder.setStrokeColor(color);
                toolViewHolder.setIconResource(R.drawable.done);
                toolViewHolder.setIconColor(primaryColor);
                toolViewHolder.setLabel("");
            }
        }
        else
        {
            // Only the trailing add/remove buttons are shown at the smaller scale
            return;
        }

        // Reached only for the two trailing buttons, in or out of edit mode; bind resets the scale
        // to 1 for all others.
        toolViewHolder.setContainerScale(0.7f);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }
}
