/*
 * Row without data that reports only the otherMedicationHeader type.
 */
package com.rensato.prostate.Ui.Storylines.item;

public class OtherMedicationHeaderRow extends Row {

	@Override public RowType getType() {
		return RowType.otherMedicationHeader;
	}
}
