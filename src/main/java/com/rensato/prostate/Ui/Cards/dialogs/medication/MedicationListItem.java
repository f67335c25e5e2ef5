/*
 * Wraps one MedicationEntry as a TypedStorylineItem of the medication kind.
 * MedicationViewHolder.bind casts items back to this type to read the entry.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

import com.rensato.prostate.Ui.Storylines.TypedStorylineItem;
import com.rensato.prostate.entry.MedicationEntry;

public class MedicationListItem extends TypedStorylineItem {
    private final MedicationEntry medication;

    public MedicationListItem(MedicationEntry medication) {
        this.medication = medication;
    }

    @Override
    public TypedStorylineItem.ItemKind getType() {
        return TypedStorylineItem.ItemKind.medication;
    }

    public MedicationEntry getMedication() {
        return medication;
    }
}
