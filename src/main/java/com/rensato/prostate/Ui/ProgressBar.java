/*
 * Image view used as a spinner: it starts or stops an AnimationDrawable set as its image, so the
 * image must be an AnimationDrawable. Calls made before the view is attached are remembered in
 * showOnAttach and replayed in onAttachedToWindow.
 */
package com.rensato.prostate.Ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ProgressBar extends AppCompatImageView {
    private boolean showOnAttach;

    public ProgressBar(Context context) {
        super(context);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        // While detached, show only records the request. The visibility change and the animation
        // start wait for attachment.
        showOnAttach = !isAttachedToWindow();
        if (showOnAttach) {
            return;
        }

        setVisibility(View.VISIBLE);
        ((AnimationDrawable)getDrawable()).start();
    }

    public void hide() {
        // hide clears any pending show, even when the view is detached.
        showOnAttach = false;
        if (!isAttachedToWindow()) {
            return;
        }

        setVisibility(View.GONE);
        ((AnimationDrawable)getDrawable()).stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // With no pending show, attaching hides the view, so it starts hidden unless show was
        // called first.
        if (showOnAttach) {
            show();
        } else {
            hide();
        }
    }

}
