/*
 * Forwards a tap on a child view of the add-cards row to the row itself, so that callOnClick runs
 * whatever click listener is set on the whole AddCardsView.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout;

import android.view.View;

class AddCardsClickListener implements View.OnClickListener {
    final AddCardsView addCardsView;

    AddCardsClickListener(AddCardsView addCardsView) {
        this.addCardsView = addCardsView;
    }

    @Override
    public void onClick(View view) {
        addCardsView.callOnClick();
    }
}
