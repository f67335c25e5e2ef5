/*
 * Row that carries a title string and an integer position, both fixed at construction, and reports
 * the header type.
 */
package com.rensato.prostate.Ui.Storylines.item;

public class HeaderRow extends Row {
	private final String title;
	private final int position;

	public HeaderRow(String title, int position) {
		this.title = title;
		this.position = position;
	}

	@Override public RowType getType() {
		return RowType.header;
	}

	public int getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
