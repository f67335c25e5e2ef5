package com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Medication;

import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.CardGroup;

/**
 * The medication objectives of one quest that share a reminder slot. The slot is an HHMM time, or
 * -1 for medications without a reminder.
 */
public class MedicationModel extends CardGroup {
    private int reminderTime = -1;

    public MedicationModel(MedicationModel toCopy) {
        super(toCopy);
        setType(CardType.Medication);
        reminderTime = toCopy.getReminderTime();
    }

    public int getReminderTime() {
        return reminderTime;
    }
}
