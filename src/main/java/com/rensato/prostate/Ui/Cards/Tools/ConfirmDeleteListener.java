/*
 * Bridges the delete confirmation dialog to the adapter: confirming commits the current ToolsView
 * adapter's pending deletes, and cancelling leaves them untouched.
 */
package com.rensato.prostate.Ui.Cards.Tools;

import com.rensato.prostate.Ui.Dialog.ConfirmDialog;

class ConfirmDeleteListener implements ConfirmDialog.ConfirmDialogListener
{
    final ToolsAdapterCallback tsc;

    ConfirmDeleteListener(ToolsAdapterCallback tsc)
    {
        this.tsc = tsc;
    }

    @Override
    public void onConfirm()
    {
        tsc.toolsView.adapter.commitPendingDeletes();
    }

    @Override
    public void onCancel()
    {
    }
}
