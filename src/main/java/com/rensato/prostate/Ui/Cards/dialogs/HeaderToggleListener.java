/*
 * Handles taps on the header name. The first tap selects cardName; a tap while it is selected
 * clears it and posts SelectHeaderRunnable, which selects it again on a later pass of the message
 * loop.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.view.View;

class HeaderToggleListener implements View.OnClickListener {
    final BaseCardDialog dialog;

    HeaderToggleListener(BaseCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!dialog.cardName.isSelected()) {
            dialog.cardName.setSelected(true);
        } else {
            dialog.cardName.setSelected(false);
            dialog.cardName.getHandler().post(new SelectHeaderRunnable(this));
        }
    }
}
