/*
 * Click handler for the text-entry cancel button. The cancel button maps to the callback's
 * onDismiss, while the back button maps to onCancel.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

import android.view.View;

class TextEntryCancelListener implements View.OnClickListener {
    final MedicationTextEntryCallback callback;

    TextEntryCancelListener(MedicationTextEntryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.onDismiss();
    }
}
