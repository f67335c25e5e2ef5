/*
 * Lets the host supply mood cards and learn of each tracked answer; MoodSection calls createCard
 * while binding data and trackAnswer after the response record is saved.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Mood.callbacks;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.CardContainerViewHolder;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Mood.MoodCard;

public interface MoodCardFactory extends CardContainerViewHolder.CardHolderListener {
    void trackAnswer(Quest quest, Objective objective, Entry dose);

    MoodCard createCard();
}
