/*
 * Links one symptom card to its section. When the card reports an entry, the section's factory, if
 * set, tracks it under the owner's quest and the card's objective, and the card is then scheduled
 * for removal.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Symptom;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;

class SymptomAnswerListener implements SymptomCard.SymptomCardListener {
    final SymptomSection section;
    final Objective objective;
    final SymptomCard card;

    SymptomAnswerListener(SymptomSection section, Objective objective, SymptomCard card) {
        this.section = section;
        this.objective = objective;
        this.card = card;
    }

    @Override
    public void onAnswered(Entry dose) {
        if (section.listener != null) {
            Quest quest = section.sectionData.getOwner();
            section.listener.trackAnswer(quest, objective, dose);
        }
        section.scheduleCardRemoval(card);
    }
}
