package com.rensato.prostate.Ui.Cards.style;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

/**
 * Colour selectors for views whose colours swap while they (or their parent) are pressed.
 */
public final class ColorSelectors {

    /**
     * @param normalColor  colour resource used when not pressed
     * @param pressedColor colour resource used while pressed
     */
    public static ColorStateList create(int normalColor, int pressedColor, Context context) {
        int[][] states = {{android.R.attr.state_pressed}, {}};
        int[] colors = {ContextCompat.getColor(context, pressedColor),
                ContextCompat.getColor(context, normalColor)};
        return new ColorStateList(states, colors);
    }

    private ColorSelectors() {
    }
}
