/*
 * Shows or hides a view inside a RecyclerView item, either at once or by animating the item's
 * height to the height it measures with the view's new visibility. Either way the callback fires
 * when the change is done: directly on the non-animated path, or through a listener on the
 * animator.
 */
package com.rensato.prostate.Ui.Cards.animation;

import android.animation.Animator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Manage the animation for hiding and showing
 */
public class VisibilityAnimations {


    public interface AnimationCallback {
        void onFinished();
    }


    public static void hide(RecyclerView.ViewHolder viewHolder, View animatingView, boolean animate,
                            final AnimationCallback callback) {
        if (animate) {
            // Work out what state we "should" be in first
            animatingView.setVisibility(View.GONE);
            Animator animator = ExpandAnimations.createExpandAnimator(viewHolder);
            // Made visible again so the content stays on screen while the item shrinks to the
            // height measured without it; HideOnEndListener sets it GONE at the end.
            animatingView.setVisibility(View.VISIBLE);
            animator.addListener(new HideOnEndListener(animatingView, callback));
            animator.start();
        } else {
            animatingView.setVisibility(View.GONE);
            callback.onFinished();
        }
    }


    public static void show(RecyclerView.ViewHolder viewHolder, View animatingView, boolean animate,
                            final AnimationCallback callback) {
        if (animate) {
            // the view must be visible before the target height is measured
            animatingView.setVisibility(View.VISIBLE);
            Animator animator = ExpandAnimations.createExpandAnimator(viewHolder);
            animator.addListener(new CallbackAnimatorListener(callback));
            animator.start();
        } else {
            animatingView.setVisibility(View.VISIBLE);
            callback.onFinished();
        }
    }

}
