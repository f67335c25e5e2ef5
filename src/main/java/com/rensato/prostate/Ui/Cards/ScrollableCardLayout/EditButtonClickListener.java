/*
 * Sends a tap on a card group's edit button to the holder's onEditClicked, which each subclass
 * defines.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout;

import android.view.View;

class EditButtonClickListener implements View.OnClickListener {
    final CardContainerViewHolder container;

    EditButtonClickListener(CardContainerViewHolder cardContainerViewHolder) {
        container = cardContainerViewHolder;
    }

    @Override
    public void onClick(View view) {
        container.onEditClicked();
    }
}
