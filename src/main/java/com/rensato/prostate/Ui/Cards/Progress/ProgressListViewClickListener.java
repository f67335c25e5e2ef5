/*
 * Forwards clicks on a progress list view to that view's listener if one is set; when there is
 * none, the click is ignored.
 */
package com.rensato.prostate.Ui.Cards.Progress;

import android.view.View;

class ProgressListViewClickListener implements View.OnClickListener {
    final ProgressListView listView;

    ProgressListViewClickListener(ProgressListView progressListView) {
        this.listView = progressListView;
    }

    @Override
    public void onClick(View v) {
        if (listView.listener != null) {
            listView.listener.onViewClicked();
        }
    }
}
