/*
 * Connects a symptom section to its adapter. Cards come from the adapter's symptom pool or are
 * built new for the given objective. Answers update the card at the section's position before
 * reaching the listener. Expansion and onboarding events pass straight through.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout;

import android.view.View;
import android.view.ViewGroup;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Symptom.SymptomCard;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Symptom.SymptomSection;

class SymptomSectionCallbacks implements SymptomSection.SymptomCardFactory {
    final ScrollableCardAdapter adapter;
    final SymptomSection section;
    final ViewGroup parent;

    SymptomSectionCallbacks(ScrollableCardAdapter scrollableCardAdapter, SymptomSection symptomSection, ViewGroup viewGroup) {
        adapter = scrollableCardAdapter;
        section = symptomSection;
        parent = viewGroup;
    }

    @Override
    public void onCardTypeSelected(String str) {
        adapter.listener.onOnboardingDismissed(str);
    }

    @Override
    public SymptomCard createCard(Objective objective) {
        // A pooled card is returned as it is; the objective is used only when a new card has to be
        // built.
        return adapter.symptomCards.size() > 0 ? (SymptomCard) adapter.symptomCards.pop() : new SymptomCard(parent.getContext(), objective);
    }

    @Override
    public void onCardAction(View view, CardGroup cardGroup, boolean expanded) {
        adapter.setCardExpanded(view, cardGroup, expanded);
    }

    @Override
    public void trackAnswer(Quest record, Objective objective, Entry entry) {
        // Answers reach the listener as onCardSwiped, whereas mood answers go out as onCardAction.
        adapter.updateCard(section.getPosition(), record, objective);
        adapter.listener.onCardSwiped(record, objective, entry);
    }
}
