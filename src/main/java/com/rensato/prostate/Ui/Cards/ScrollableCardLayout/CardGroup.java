/*
 * Holds one group of objectives keyed by remote id, along with the owning quest, a card type and
 * an expanded flag that starts true. The copy constructor takes another group's owner, expanded
 * flag and items into a new map. Equality compares the owners' remote ids and the sets of item
 * ids.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout;

import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class CardGroup {
    private CardType type;
    /**
     * Keyed by remote id, so two objectives with the same id leave only the last one put.
     */
    private Map<Long, Objective> itemsById = new HashMap<>();
    private boolean expanded = true;
    private Quest owner;

    public enum CardType {
        Medication,
        Mood,
        Symptom,
        Vital
    }

    public CardGroup() {
    }

    public CardGroup(CardGroup cardGroup) {
        owner = cardGroup.getOwner();
        expanded = cardGroup.isExpanded();
        for (Objective objective : cardGroup.getItems()) {
            itemsById.put(objective.getRemoteId(), objective);
        }
    }

    public int getItemCount() {
        return itemsById.size();
    }

    public void setType(CardType cardType) {
        type = cardType;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean containsItem(long remoteId) {
        return itemsById.containsKey(remoteId);
    }

    public Objective getItem(long remoteId) {
        return itemsById.get(remoteId);
    }

    /**
     * Both getters return live views of the map, so a later removeItem also changes collections
     * callers already hold.
     */
    public Collection<Long> getItemIds() {
        return itemsById.keySet();
    }

    public Collection<Objective> getItems() {
        return itemsById.values();
    }

    public void removeItem(long remoteId) {
        if (itemsById.containsKey(remoteId)) {
            itemsById.remove(remoteId);
        }
    }

    public Quest getOwner() {
        return owner;
    }

    public String getOwnerName() {
        return owner.getTitle();
    }

    @Override
    // java.lang.Object
    public boolean equals(Object obj) {
        // Equal only when both groups have an owner, the owners share a remote id, and they hold
        // the same item ids in any order; type and expanded state are ignored. For example, ids
        // {1,2} and {2,1} under one owner compare equal.
        if (obj instanceof CardGroup) {
            CardGroup cardGroup = (CardGroup) obj;
            return cardGroup.getOwner() != null && getOwner() != null && cardGroup.getOwner().getRemoteId() == getOwner().getRemoteId() && new HashSet(cardGroup.getItemIds()).equals(new HashSet(getItemIds()));
        }
        return false;
    }

    public boolean isExpanded() {
        return expanded;
    }
}
