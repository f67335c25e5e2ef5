/*
 * Connects a medication section to the adapter that owns it. Cards come from the adapter's pool of
 * spare medication cards while one is left; otherwise a new card is built. Item changes first
 * update the matching card at the section's current position and are then reported to the
 * adapter's listener. Expansion and onboarding events pass straight through.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout;

import android.view.View;
import android.view.ViewGroup;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Medication.MedicationCard;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Medication.MedicationSection;
import com.rensato.prostate.model.Reminder;

class MedicationSectionCallbacks implements MedicationSection.MedicationSectionListener {
    final ScrollableCardAdapter adapter;
    final MedicationSection section;
    final ViewGroup parent;

    MedicationSectionCallbacks(ScrollableCardAdapter scrollableCardAdapter, MedicationSection medicationSection, ViewGroup viewGroup) {
        adapter = scrollableCardAdapter;
        section = medicationSection;
        parent = viewGroup;
    }

    @Override
    public MedicationCard obtainCard() {
        // pop takes a card off the pool, so each pooled card is handed out once; the parent's
        // context is needed only when the pool is empty.
        return adapter.medicationCards.size() > 0 ? (MedicationCard) adapter.medicationCards.pop() : new MedicationCard(parent.getContext());
    }

    @Override
    public void onCardTypeSelected(String str) {
        adapter.listener.onOnboardingDismissed(str);
    }

    @Override
    public void onItemChanged(Quest quest, Reminder reminder, Objective objective, Entry entry) {
        adapter.updateMatchingCard(section.getPosition(), quest, objective, reminder);
        adapter.listener.onRecordAction(quest, reminder, objective, entry);
    }

    @Override
    public void onCardAction(View view, CardGroup cardGroup, boolean expanded) {
        adapter.setCardExpanded(view, cardGroup, expanded);
    }

    /**
     * The matching card is updated first, and the listener then hears this as onRecordCardRemoved.
     */
    @Override
    public void onItemAdded(int i, Reminder reminder, Quest quest, Objective objective) {
        adapter.updateMatchingCard(section.getPosition(), quest, objective, reminder);
        adapter.listener.onRecordCardRemoved(i, reminder, quest, objective);
    }
}
