/*
 * Holds the mood section's answer lists, keyed by a long, alongside the card group data it
 * extends.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Mood;

import com.rensato.prostate.Sync.ContentProvider.entries.Answer;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.CardGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoodSectionData extends CardGroup {
    Map<Long, List<Answer>> answersByTime;

    public MoodSectionData() {
        answersByTime = new HashMap<>();
        setType(CardType.Mood);
    }

    public MoodSectionData(MoodSectionData toCopy) {
        super(toCopy);
        setType(CardType.Mood);

        // Copies the map, so adding or removing keys stays separate, but the answer lists
        // themselves are shared with the source.
        answersByTime = new HashMap<>(toCopy.getAnswerMap());
    }

    public List<Answer> getAnswersAt(long unixTime) {
        return answersByTime.get(unixTime);
    }

    /**
     * Returns the live map, so changes made by callers show up here.
     */
    public Map<Long, List<Answer>> getAnswerMap() {
        return answersByTime;
    }

    public boolean isAnswerMapEmpty() {
        return answersByTime.isEmpty();
    }
}
