/*
 * Forwards a tap to the stored CardActionListener's onEdit, and keeps no state beyond that
 * listener reference.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.view.View;

class EditClickListener
        implements View.OnClickListener{

    final CardActionListener listener;

    EditClickListener(CardActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        listener.onEdit();

    }
}
