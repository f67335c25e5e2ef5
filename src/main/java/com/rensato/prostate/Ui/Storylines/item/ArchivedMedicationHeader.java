/*
 * Row that holds one text string and reports the archivedMedicationHeader type.
 */
package com.rensato.prostate.Ui.Storylines.item;

public class ArchivedMedicationHeader extends Row {
	private final String text;

	public ArchivedMedicationHeader(String text) {
		this.text = text;
	}

	@Override public RowType getType() {
		return RowType.archivedMedicationHeader;
	}

	public String getText() {
		return text;
	}
}
