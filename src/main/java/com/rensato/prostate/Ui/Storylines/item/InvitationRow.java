/*
 * Row that pairs a text string with an Objective held as the invitation and reports the invitation
 * type. Both fields are final and returned unchanged.
 */
package com.rensato.prostate.Ui.Storylines.item;

import com.rensato.prostate.Sync.ContentProvider.entries.Objective;

public class InvitationRow extends Row {

	private final String text;
	private final Objective invitation;

	public InvitationRow(String text, Objective invitation) {
		this.text = text;
		this.invitation = invitation;
	}

	@Override public RowType getType() {
		return RowType.invitation;
	}

	public String getText() {
		return text;
	}

	public Objective getInvitation() {
		return invitation;
	}
}
