/*
 * Forwards taps on the selected-option strip to the dialog's onSelectionClicked; the strip is
 * clickable only while an option is shown.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.view.View;

class SelectionClickListener implements View.OnClickListener {
    final BaseCardDialog dialog;

    SelectionClickListener(BaseCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onSelectionClicked();
    }
}
