/*
 * Row of medication entries in nested groups, with the ReminderGroup they belong to and a title.
 * ArchivedMedicationList reuses this storage and changes only the reported type.
 */
package com.rensato.prostate.Ui.Storylines.item;

import com.rensato.prostate.Sync.ContentProvider.tables.reminders.ReminderGroup;
import com.rensato.prostate.entry.MedicationEntry;

import java.util.List;

public class MedicationRow extends Row {
	/**
	 * The caller's list is kept as passed, not copied, so later changes to the outer or inner
	 * lists show through getGroups.
	 */
	private final List<List<MedicationEntry>> groups;
	private final ReminderGroup source;
	private final String title;

	public MedicationRow(List<List<MedicationEntry>> groups, ReminderGroup source, String title) {
		this.groups = groups;
		this.source = source;
		this.title = title;
	}

	@Override public RowType getType() {
		return RowType.medication;
	}

	public List<List<MedicationEntry>> getGroups() {
		return groups;
	}

	public String getTitle() {
		return title;
	}

	public ReminderGroup getSource() {
		return source;
	}

}
