/*
 * Holds one mood row of the storyline: a mood level, a vital entry, the previous vital entry and
 * an answer. All four are fixed in the constructor and read back through getters, and getType
 * always reports ItemKind.mood.
 */
package com.rensato.prostate.Ui.Storylines;

import com.rensato.prostate.Sync.ContentProvider.entries.Answer;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;

public class MoodItem extends TypedStorylineItem {

    private final Entry previousVital;
    private final Answer extra;
    private final MoodView.MoodLevel mood;
    private final Entry vital;

    /**
     * Arguments are stored as given with no checks, and the current vital comes before the
     * previous one in the parameter order.
     */
    public MoodItem(MoodView.MoodLevel mood, Entry vital, Entry previousVital, Answer extras) {
        this.mood = mood;
        this.vital = vital;
        this.previousVital = previousVital;
        this.extra = extras;
    }

    @Override
    public ItemKind getType() {
        return ItemKind.mood;
    }

    public Answer getExtra() {
        return extra;
    }

    public MoodView.MoodLevel getMood() {
        return mood;
    }

    public Entry getVital() {
        return vital;
    }

    public Entry getPreviousVital() {
        return previousVital;
    }
}
