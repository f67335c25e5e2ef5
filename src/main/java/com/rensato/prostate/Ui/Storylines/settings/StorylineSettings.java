package com.rensato.prostate.Ui.Storylines.settings;

import android.content.Context;

/**
 * Settings of the storyline pages: how many days one page shows.
 */
public class StorylineSettings {

    private static final int DAY_COUNT = 5;

    public static int getDayCount(Context context) {
        return DAY_COUNT;
    }
}
