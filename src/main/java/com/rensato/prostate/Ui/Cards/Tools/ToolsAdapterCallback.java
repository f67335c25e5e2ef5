/*
 * Adapts ToolsAdapter events to ToolsView: it sets the view's minimum height, shows the delete
 * confirmation dialog, and forwards edit-mode changes, selected URLs and deleted remote ids to the
 * view's ToolsListener when one is set. Confirming the dialog calls back into the adapter, which
 * then reports the committed items here.
 */
package com.rensato.prostate.Ui.Cards.Tools;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Dialog.ConfirmDialog;

import java.util.ArrayDeque;
import java.util.List;

class ToolsAdapterCallback implements ToolsAdapter.ToolsAdapterListener
{
    final ToolsView toolsView;

    ToolsAdapterCallback (ToolsView toolsView)
    {
        this.toolsView = toolsView;
    }

    @Override
    public void onHeightMeasured (float height)
    {
        // The float height is truncated to whole pixels.
        toolsView.setMinimumHeight ((int) height);
    }

    @Override
    public void onDeleteRequested(ToolItem item)
    {
        // The dialog is kept on the view, and its listener reaches the adapter through this
        // callback, so confirming commits on whichever adapter the view holds at that moment.
        toolsView.dialog = new ConfirmDialog(new ConfirmDeleteListener(this));
        toolsView.dialog.show(toolsView.getContext(), "Delete " + item.getLabel() + " ?",
                toolsView.getContext().getString(R.string.string_delete),
                toolsView.getContext().getString(R.string.healthy_moment_cancel));
    }

    @Override
    public void onDeleteCommitted(List<ToolItem> items)
    {
        if(toolsView.listener != null)
        {
            // Remote ids are collected in the committed list's order; items without an entity
            // would fail here, which edit-mode clicks avoid because action buttons never request
            // deletion.
            ArrayDeque<Long> entityIds = new ArrayDeque<>();
            for(ToolItem item : items)
            {
                entityIds.add(item.getEntityId());
            }
            toolsView.listener.onToolsDeleted(entityIds);
        }
    }

    @Override
    public void onEditModeChanged(boolean mode)
    {
        if(toolsView.listener != null)
        {
            toolsView.listener.onEditModeChanged(mode);
        }
    }

    @Override
    public void onToolSelected(ToolItem item)
    {
        if(toolsView.listener != null)
        {
            toolsView.listener.onToolSelected(item.getUrl());
        }
    }
}
