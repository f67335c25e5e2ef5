package com.rensato.prostate.Ui.Cards.ScrollableCardLayout;

import android.view.View;

/**
 * Takes an answered card out of its section once the delay set by scheduleRemoval has passed.
 */
class CardRemovalRunnable implements Runnable {
    final CardContainerViewHolder holder;
    final View view;

    CardRemovalRunnable(CardContainerViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void run() {
        holder.cardContainer.removeView(view);
    }
}
