package com.rensato.prostate.Ui.Storylines.Graph;

/**
 * A single item displayed in a view.
 * Essentially a model which can be rendered differently into UI elements
 */
public class EntryItem {
    /**
     * Description about the entry item
     */
    public String description;
    public Sentiment sentiment;

    /**
     * DailyCalendar colours labels by this value and leaves MODERATE and ADD unhandled.
     */
    public static enum Sentiment {
        POSITIVE, NONE, MODERATE, NEGATIVE, NEUTRAL, ADD
    }
}
