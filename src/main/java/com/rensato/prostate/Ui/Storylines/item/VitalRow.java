/*
 * Row for one vital Objective, with its Entry values grouped as a list of lists, a highlighted
 * flag and a UnitConverter.Unit, reporting the vital type.
 */
package com.rensato.prostate.Ui.Storylines.item;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.progress.UnitConverter;

import java.util.List;

public class VitalRow extends Row {

	private final Objective vital;
	private final boolean highlighted;
	/**
	 * The unit is only stored; nothing here converts the grouped entries into it.
	 */
	private final UnitConverter.Unit unit;
	/**
	 * Stored as the caller's list, so later changes to that list show through getGroups.
	 */
	private final List<List<Entry>> groups;

	public VitalRow(Objective vital, boolean highlighted, UnitConverter.Unit unit, List<List<Entry>> groups) {
		this.vital = vital;
		this.highlighted = highlighted;
		this.unit = unit;
		this.groups = groups;
	}

	@Override public RowType getType() {
		return RowType.vital;
	}

	public List<List<Entry>> getGroups() {
		return groups;
	}

	public Objective getVital() {
		return vital;
	}

	public UnitConverter.Unit getUnit() {
		return unit;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

}
