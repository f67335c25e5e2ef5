/*
 * Receives the text-entry dialog's outcomes: the save action with the field's text, a back press
 * (onCancel), or a cancel press (onDismiss).
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

import android.text.Editable;

public interface MedicationTextEntryCallback {
    void onSave(MedicationDialog.MedicationAction action, Editable text);

    void onCancel();

    void onDismiss();
}
