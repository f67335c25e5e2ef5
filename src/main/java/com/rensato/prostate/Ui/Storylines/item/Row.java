/*
 * Abstract base for storyline rows, where each subclass names one RowType.
 */
package com.rensato.prostate.Ui.Storylines.item;

public abstract class Row {
	/**
	 * Follows the enum's declaration order, so header gives 3, and reordering the constants shifts
	 * these numbers.
	 */
	public int getTypeOrdinal() {
		return getType().ordinal();
	}

	public abstract RowType getType();

	public enum RowType {
		otherMedicationHeader,
		archivedMedicationHeader,
		archivedTitle,
		header,
		title,
		mood,
		symptom,
		vital,
		archivedMedication,
		medication,
		view_more,
		invitation
	}

}
