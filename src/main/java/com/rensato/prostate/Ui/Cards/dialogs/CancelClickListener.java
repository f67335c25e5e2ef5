/*
 * Forwards a tap on a card's cancel control to the stored CardActionListener's onCancel, and adds
 * no logic of its own.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.view.View;

class CancelClickListener
        implements View.OnClickListener{

    final CardActionListener listener;

    CancelClickListener(CardActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        listener.onCancel();
    }
}
