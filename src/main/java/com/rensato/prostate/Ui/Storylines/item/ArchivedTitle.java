/*
 * TitleRow whose only change is reporting the archivedTitle type.
 */
package com.rensato.prostate.Ui.Storylines.item;

public class ArchivedTitle extends TitleRow {

	public ArchivedTitle(String text) {
		super(text);
	}

	@Override public RowType getType() {
		return RowType.archivedTitle;
	}
}
