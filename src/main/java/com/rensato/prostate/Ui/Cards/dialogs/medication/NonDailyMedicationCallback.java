/*
 * Receives a yes or no answer for a non-daily dose, with the dose object handed back.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

public interface NonDailyMedicationCallback {

    void onYes(Object dose);

    void onNo(Object dose);
}
