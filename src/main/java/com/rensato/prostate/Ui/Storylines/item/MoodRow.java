/*
 * Row of MoodItem values grouped as a list of lists, plus a list of Answer tags and two Objective
 * values kept as first and second. Every field is final, and each getter returns it exactly as the
 * constructor received it.
 */
package com.rensato.prostate.Ui.Storylines.item;

import com.rensato.prostate.Sync.ContentProvider.entries.Answer;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Ui.Storylines.MoodItem;

import java.util.List;

public class MoodRow extends Row {

	private final List<List<MoodItem>> groups;
	private final List<Answer> tags;
	private final Objective first;
	private final Objective second;

	public MoodRow(List<List<MoodItem>> groups, List<Answer> tags, Objective first, Objective second) {
		this.groups = groups;
		this.tags = tags;
		this.first = first;
		this.second = second;
	}

	@Override public RowType getType() {
		return RowType.mood;
	}

	public List<List<MoodItem>> getGroups() {
		return groups;
	}

	public Objective getSecond() {
		return second;
	}

	public List<Answer> getTags() {
		return tags;
	}

	public Objective getFirst() {
		return first;
	}

}
