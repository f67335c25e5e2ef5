/*
 * Callbacks from the taken/missed/close card. Missed and taken receive the action the card was
 * built for.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

public interface MedicationCardListener {

    public void onMissed(MedicationDialog.MedicationAction action);
    public void onTaken(MedicationDialog.MedicationAction action);
    public void onClose();
}
