/*
 * Holds a healthy moment's id, creation time, objective ceiling and quest list, and judges whether
 * it is complete.
 */
package com.rensato.prostate.model;

public class HealthyMoment {
    public long id;
    public String createdAt;
    public int maxObjective;

    public QuestList quests;

    public QuestList getQuests() {
        return quests;
    }

    public long getId() {
        return id;
    }

    /**
     * Complete only when the quest list exists, is non-empty and maxObjective is non-zero; for
     * example, two quests with maxObjective 0 give false.
     */
    public boolean isComplete() {
        if (this.quests == null) {
            return false;
        }

        if (this.quests.isEmpty()) {
            return false;
        }

        return this.maxObjective != 0;
    }

    @Override
    public String toString() {
        return "HealthyMoment id " + this.id + " created_at " + this.createdAt + " max_objective " + this.maxObjective + " Quests [" + this.quests + "]";
    }
}
