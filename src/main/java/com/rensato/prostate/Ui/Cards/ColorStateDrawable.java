/*
 * StateListDrawable that shows one drawable while pressed or selected and another otherwise. On
 * each state change it tints whichever drawable is shown with a color filter. The two colors are
 * resource ids, resolved through the stored context inside onStateChange.
 */
package com.rensato.prostate.Ui.Cards;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Selectable drawable stack
 * Tinted with the active color when pressed or selected, otherwise with the inactive color
 */
public class ColorStateDrawable extends StateListDrawable {
    private Context context;
    /**
     * Color resource ids, not resolved colors. ContextCompat.getColor turns them into ARGB values
     * when the state changes.
     */
    private int activeColor, inactiveColor;

    public ColorStateDrawable(int activeColor, int inactiveColor, int drawable1, int drawable2, Context context) {
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
        this.context = context;

        Drawable drawable1a = ContextCompat.getDrawable(context, drawable1);
        addState(new int[]{ android.R.attr.state_pressed }, drawable1a);
        addState(new int[]{ android.R.attr.state_selected }, drawable1a);

        // A drawable2 of -1 means there is no second drawable. The same drawable is then used in
        // every state and only the tint differs.
        Drawable drawable2a = (drawable2 != -1) ? ContextCompat.getDrawable(context, drawable2) : drawable1a;
        // A negated attribute matches when that state is absent. Entries are matched in the order
        // added, so the pressed and selected entries take precedence over this one.
        addState(new int[]{ -android.R.attr.state_pressed }, drawable2a);
    }

    public ColorStateDrawable(int activeColor, int inactiveColor, int drawableId, Context context) {
        this(activeColor, inactiveColor, drawableId, -1, context);
    }

    @Override
    protected boolean onStateChange(final int[] states) {
        boolean pressed = false;
        for (int state : states) {
            if (state == android.R.attr.state_pressed || state == android.R.attr.state_selected) {
                pressed = true;
            }
        }

        if (context != null) {
            // SRC_ATOP keeps the drawable's alpha shape and paints the chosen color over its
            // visible pixels.
            setColorFilter(ContextCompat.getColor(context, pressed ? activeColor : inactiveColor), PorterDuff.Mode.SRC_ATOP);
        }

        return super.onStateChange(states);
    }
}
