/*
 * Sends a tap on a card group's header to toggleContent, which expands a collapsed body or
 * collapses an open one.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
    final CardContainerViewHolder container;

    HeaderClickListener(CardContainerViewHolder cardContainerViewHolder) {
        container = cardContainerViewHolder;
    }

    @Override
    public void onClick(View view) {
        container.toggleContent();
    }
}
