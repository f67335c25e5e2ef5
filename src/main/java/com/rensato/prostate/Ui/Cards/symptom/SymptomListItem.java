package com.rensato.prostate.Ui.Cards.symptom;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Ui.Storylines.TypedStorylineItem;

/**
 * List row model for one symptom entry, reported by getType as the symptom kind.
 */
public class SymptomListItem extends TypedStorylineItem {
    private final Entry entry;
    private final String timeText;

    public SymptomListItem(Entry entry, String timeText) {
        this.entry = entry;
        this.timeText = timeText;
    }

    @Override
    public ItemKind getType() {
        return ItemKind.symptom;
    }

    public Entry getEntry() {
        return entry;
    }
}
