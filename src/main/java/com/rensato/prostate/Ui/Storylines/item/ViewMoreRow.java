/*
 * Row with no data that reports only the view_more type.
 */
package com.rensato.prostate.Ui.Storylines.item;

public class ViewMoreRow extends Row {
	@Override public RowType getType() {
		return RowType.view_more;
	}
}
