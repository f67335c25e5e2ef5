/*
 * Click handler for the non-daily yes button. It returns the bound item to the callback's onYes,
 * so the caller knows which dose was confirmed.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

import android.view.View;

class NonDailyYesListener implements View.OnClickListener {
    final NonDailyMedicationCallback callback;
    final Object item;

    NonDailyYesListener(NonDailyMedicationCallback callback, Object item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        callback.onYes(item);
    }
}
