/*
 * Row with one text string that reports the title type; ArchivedTitle extends it.
 */
package com.rensato.prostate.Ui.Storylines.item;

public class TitleRow extends Row {
	private final String text;

	public TitleRow(String text) {
		this.text = text;
	}

	@Override public RowType getType() {
		return RowType.title;
	}

	public String getText() {
		return text;
	}
}
