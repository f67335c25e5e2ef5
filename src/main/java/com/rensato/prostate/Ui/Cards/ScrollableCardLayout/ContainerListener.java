/*
 * Passes adapter card events on to the container's ScrollListener under other names. Card actions
 * become edits, swipes become removals and record actions become changes. Removed record cards
 * become additions, and dismissed onboarding becomes a type selection.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout;

import android.graphics.Rect;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.model.Reminder;

class ContainerListener implements ScrollableCardAdapter.CardListener {
    final ScrollableCardContainer container;

    ContainerListener(ScrollableCardContainer scrollableCardContainer) {
        container = scrollableCardContainer;
    }

    @Override
    public void onCardAction(Quest quest, Objective objective, Entry entry) {
        container.listener.onItemEdited(quest, objective, entry);
    }

    @Override
    public void onCardSwiped(Quest quest, Objective objective, Entry entry) {
        container.listener.onItemRemoved(quest, objective, entry);
    }

    @Override
    public void onOnboardingDismissed(String str) {
        container.listener.onTypeSelected(str);
    }

    /**
     * Goes through the container, which adds the RecyclerView's current vertical scroll range
     * before notifying the listener.
     */
    @Override
    public void onVisibilityChanged(boolean z) {
        container.notifyScrollChanged(z);
    }

    @Override
    public void onRecordAction(Quest quest, Reminder reminder, Objective objective, Entry entry) {
        container.listener.onItemChanged(quest, reminder, objective, entry);
    }

    @Override
    public void onRecordCardRemoved(int i, Reminder reminder, Quest quest, Objective objective) {
        container.listener.onItemAdded(i, reminder, quest, objective);
    }

    /**
     * Takes the RecyclerView's visible drawing rectangle and lets the container scroll so that the
     * span from f to f2 fits inside it.
     */
    @Override
    public void onScrollChanged(float f, float f2) {
        Rect rect = new Rect();
        container.recyclerView.getDrawingRect(rect);
        container.scrollIntoView(rect, f, f2);
    }
}
