/*
 * MedicationRow that keeps the same grouped entries, reminder group and title, but reports the
 * archivedMedication type instead of medication.
 */
package com.rensato.prostate.Ui.Storylines.item;

import com.rensato.prostate.Sync.ContentProvider.tables.reminders.ReminderGroup;
import com.rensato.prostate.entry.MedicationEntry;

import java.util.List;

public class ArchivedMedicationList extends MedicationRow {

	public ArchivedMedicationList(List<List<MedicationEntry>> groups, ReminderGroup source, String title) {
		super(groups, source, title);
	}

	@Override public RowType getType() {
		return RowType.archivedMedication;
	}
}
