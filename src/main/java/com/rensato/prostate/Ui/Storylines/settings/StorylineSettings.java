package com.rensato.prostate.Ui.Storylines.settings;

import android.content.Context;

import com.rensato.prostate.Ui.CalendarEntryFragment;

/**
 * Settings of the storyline pages: how many days one page shows.
 */
public class StorylineSettings {

    /**
     * One day per column the screen has room for, the count the page's rows are laid out in.
     */
    public static int getDayCount(Context context) {
        return CalendarEntryFragment.computeColumnCount(context);
    }
}
