/*
 * Relays tool selection and tool deletion from the tools view to the app bar's listener, skipping
 * both while that listener is null. Edit-mode changes are received but not forwarded.
 */
package com.rensato.prostate.Ui.Cards;

import com.rensato.prostate.Ui.Cards.Tools.ToolsView;

import java.util.ArrayDeque;

class ToolsListenerAdapter implements ToolsView.ToolsListener {
    final CardsAppBarLayout appBarLayout;

    ToolsListenerAdapter(CardsAppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    @Override
    public void onToolSelected(String id) {
        if (appBarLayout.listener != null) {
            appBarLayout.listener.onToolSelected(id);
        }
    }

    @Override
    public void onEditModeChanged(boolean isEditing) {

    }

    @Override
    public void onToolsDeleted(ArrayDeque<Long> ids) {
        // The same deque instance of deleted ids is handed on as received.
        if (appBarLayout.listener != null) {
            appBarLayout.listener.onToolsDeleted(ids);
        }
    }
}
