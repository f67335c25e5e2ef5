/*
 * Connects a mood section to its adapter. createCard reuses a pooled mood card when the adapter
 * has one and otherwise builds a new one. Answers update the card at the section's position and
 * then reach the listener as card actions. Expansion and onboarding events pass straight through.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout;

import android.view.View;
import android.view.ViewGroup;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Mood.MoodCard;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Mood.MoodSection;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Mood.callbacks.MoodCardFactory;

class MoodSectionCallbacks implements MoodCardFactory {
    final ScrollableCardAdapter adapter;
    final MoodSection section;
    final ViewGroup parent;

    MoodSectionCallbacks(ScrollableCardAdapter scrollableCardAdapter, MoodSection moodSection, ViewGroup viewGroup) {
        adapter = scrollableCardAdapter;
        section = moodSection;
        parent = viewGroup;
    }

    @Override
    public void onCardAction(View view, CardGroup cardGroup, boolean expanded) {
        adapter.setCardExpanded(view, cardGroup, expanded);
    }

    @Override
    public void onCardTypeSelected(String str) {
        adapter.listener.onOnboardingDismissed(str);
    }

    @Override
    public void trackAnswer(Quest record, Objective objective, Entry entry) {
        // The card is updated before the listener hears of the answer, using the section's
        // position at the moment of the call.
        adapter.updateCard(section.getPosition(), record, objective);
        adapter.listener.onCardAction(record, objective, entry);
    }

    @Override
    public MoodCard createCard() {
        return adapter.moodCards.size() > 0 ? (MoodCard) adapter.moodCards.pop() : new MoodCard(parent.getContext());
    }
}
