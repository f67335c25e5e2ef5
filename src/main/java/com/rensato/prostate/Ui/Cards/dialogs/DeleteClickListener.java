/*
 * Click handler that forwards a tap to the card listener's onDelete. bindCard creates it only
 * after checking that the listener is non-null.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.view.View;

/**
 * Deletes card when pressed
 */
class DeleteClickListener implements View.OnClickListener {
    final CardActionListener cardActions;

    DeleteClickListener(CardActionListener cardActions) {
        this.cardActions = cardActions;
    }

    @Override
    public void onClick(View v) {
        cardActions.onDelete();
    }
}
