/*
 * Click handler for the non-daily no button. It returns the bound item to the callback's onNo, so
 * the caller knows which dose was declined.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

import android.view.View;

class NonDailyNoListener implements View.OnClickListener {
    final NonDailyMedicationCallback callback;
    final Object item;

    NonDailyNoListener(NonDailyMedicationCallback callback, Object item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        callback.onNo(item);
    }
}
