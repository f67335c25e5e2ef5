/*
 * Handles the skip button. It calls onSkip only while the grid view has a listener and its enabled
 * flag is true.
 */
package com.rensato.prostate.Ui.Cards.Dialog.GridOptionDialog;

import android.view.View;

class GridSkipClickListener implements View.OnClickListener {

    final DialogGridResponseView gridView;

    GridSkipClickListener(DialogGridResponseView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onClick(View view) {
        if (gridView.listener != null && gridView.enabled)
            gridView.listener.onSkip();
    }
}
