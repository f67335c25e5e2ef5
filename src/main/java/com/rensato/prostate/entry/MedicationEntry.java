/*
 * Entry for a medication dose that stores the taken or skipped status as the entry's numeric
 * value, 0 or 2, so it is kept with the base Entry fields. isTaken and isSkipped read that value
 * back instead of the status field. reset sets the value to -1, which matches neither.
 */
package com.rensato.prostate.entry;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;

public class MedicationEntry extends Entry {

    public enum MedicationStatus {
        TAKEN(0),
        SKIPPED(2);

        private final int value;

        MedicationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    private MedicationStatus status;

    public MedicationEntry(long objectId) {
        super();

        setObjectiveRemoteId(objectId);
        setType("MedicationEntry");
    }

    public MedicationEntry(long objectId, MedicationStatus status, String note, String reminderTime) {
        super();

        setObjectiveRemoteId(objectId);
        setType("MedicationEntry");

        // status must not be null here, because setSyncState dereferences it.
        setSyncState(status);

        // A null or empty note leaves the base text unchanged.
        if (note != null && !note.isEmpty())
            setText(note);
        setReminderTime(reminderTime);
    }

    /**
     * The copied entry has no status field set, but the checks still work because they read the
     * copied value.
     */
    public MedicationEntry(Entry entry) {
        super(entry);
        setType("MedicationEntry");
    }

    public boolean isSkipped() {
        // Compares within 0.01 because the status is stored as a double value.
        return Math.abs(getValue() - MedicationStatus.SKIPPED.value) <= 0.01;
    }

    public boolean isTaken() {
        return Math.abs(getValue() - MedicationStatus.TAKEN.value) <= 0.01;
    }

    public MedicationEntry setSyncState(MedicationStatus state) {
        status = state;

        setValue((double) status.getValue());
        return this;
    }

    @Override
    public MedicationEntry setReminderTime(String time) {
        super.setReminderTime(time);
        return this;
    }

    @Override
    public MedicationEntry setText(String text) {
        super.setText(text);
        return this;
    }

    public MedicationEntry reset() {
        status = null;
        super.setText(null);
        setValue(-1.0);

        return this;
    }

}
