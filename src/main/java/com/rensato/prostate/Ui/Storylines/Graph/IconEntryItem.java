package com.rensato.prostate.Ui.Storylines.Graph;

import android.graphics.drawable.Drawable;

/**
 * An entry item drawn in an icon format
 */
public class IconEntryItem extends EntryItem {
    /**
     * Icon for each day
     */
    public Drawable icon;

    /**
     * Scale of the icon
     */
    public float iconScale = 1.0f;
}
