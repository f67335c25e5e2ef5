/*
 * Callbacks from the skip-reason and prompt cards: a chosen reason, a dismissal and a cancel.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

public interface MedicationDialogListener {

    public void addMedication(MedicationDialog.MedicationAction action, String name);

    public void onDismiss();

    public void onCancel();
}
