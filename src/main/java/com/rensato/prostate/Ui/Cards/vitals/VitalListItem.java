/*
 * Pairs a stored vital entry with the unit it is shown in, as a storyline list item of kind vital
 * that VitalViewHolder renders.
 */
package com.rensato.prostate.Ui.Cards.vitals;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.progress.UnitConverter.Unit;
import com.rensato.prostate.Ui.Storylines.TypedStorylineItem;

public class VitalListItem extends TypedStorylineItem {
    private final Entry entry;
    /**
     * May be null; the row then shows the value rounded, with no unit formatting.
     */
    private final Unit unit;

    public VitalListItem(Entry entry, Unit unit) {
        this.entry = entry;
        this.unit = unit;
    }

    @Override
    public ItemKind getType() {
        return ItemKind.vital;
    }

    public Entry getEntry() {
        return entry;
    }

    public Unit getUnit() {
        return unit;
    }
}
