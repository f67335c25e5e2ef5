/*
 * Click handler for the add button. It forwards a tap to the dialog listener's onAddClicked and
 * does nothing when no listener was given.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.view.View;

class AddItemClickListener implements View.OnClickListener {
    final AddNewViewHolder holder;
    final CardDialogListener listener;

    AddItemClickListener(AddNewViewHolder holder,
                         CardDialogListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onAddClicked();
        }
    }
}
