package com.rensato.prostate.Ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A composite touch delegate that passes forwards touch events to all included touch delgates
 */
public class CompositeTouchDelegate extends TouchDelegate {
    private static final Rect EMPTY_BOUNDS = new Rect();

    private final List<TouchDelegate> delegates = new ArrayList<>();

    public CompositeTouchDelegate(View parent) {
        // The base delegate gets empty bounds; all dispatch goes through the override below.
        super(EMPTY_BOUNDS, parent);
    }

    public void addDelegate(TouchDelegate delegate) {
        if (delegate != null) {
            delegates.add(delegate);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean interceptedEvent = false;
        float x = event.getX();
        float y = event.getY();

        for (TouchDelegate delegate : delegates) {
            // Restore the original coordinates, since a delegate may have offset them
            event.setLocation(x, y);
            // The delegate call comes first so || never short-circuits it. Every delegate sees the
            // event, and the result is true if any handled it.
            interceptedEvent = delegate.onTouchEvent(event) || interceptedEvent;
        }

        return interceptedEvent;
    }
}
