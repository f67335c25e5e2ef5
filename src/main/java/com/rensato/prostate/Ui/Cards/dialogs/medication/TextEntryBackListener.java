/*
 * Click handler for the text-entry back button. It calls the callback's onCancel, which is
 * separate from the cancel button's onDismiss.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

import android.view.View;

class TextEntryBackListener implements View.OnClickListener {
    final MedicationTextEntryCallback callback;

    TextEntryBackListener(MedicationTextEntryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onCancel();
    }
}
