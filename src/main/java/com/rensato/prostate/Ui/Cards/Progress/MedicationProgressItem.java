/*
 * A medication progress row that adds a slot number and derives a taken-or-skipped status from its
 * record's value.
 */
package com.rensato.prostate.Ui.Cards.Progress;

import com.rensato.prostate.entry.MedicationEntry;

public class MedicationProgressItem extends ProgressItem {

    private int slot;

    public MedicationEntry.MedicationStatus getStatus() {
        // Any value other than TAKEN's reads as SKIPPED.
        if (getRecord().getValue() == MedicationEntry.MedicationStatus.TAKEN.getValue()) {
            return MedicationEntry.MedicationStatus.TAKEN;
        } else {
            return MedicationEntry.MedicationStatus.SKIPPED;
        }
    }

    public int getSlot() {
        return slot;
    }
}
