/*
 * Holds a quest's id, title and objective ids; HealthyMoment keeps a list of these, and toString
 * prints the title and ids but not the id.
 */
package com.rensato.prostate.model;

public class Quest {
    public long id;
    public String title;
    public IdList objectives;

    public IdList getObjectives() {
        return objectives;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "{Quest " + this.title + " objectives [" + this.objectives + "]}";
    }
}
