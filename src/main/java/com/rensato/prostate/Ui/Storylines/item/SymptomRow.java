/*
 * Row for one symptom Objective, with a title and its Entry values grouped as a list of lists,
 * reporting the symptom type. All fields are final and returned as passed.
 */
package com.rensato.prostate.Ui.Storylines.item;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;

import java.util.List;

public class SymptomRow extends Row {

	private final Objective symptom;
	private final String title;
	private final List<List<Entry>> groups;

	public SymptomRow(Objective symptom, String title, List<List<Entry>> groups) {
		this.symptom = symptom;
		this.title = title;
		this.groups = groups;
	}

	@Override public RowType getType() {
		return RowType.symptom;
	}

	public List<List<Entry>> getGroups() {
		return groups;
	}

	public String getTitle() {
		return title;
	}

	public Objective getSymptom() {
		return symptom;
	}
}
