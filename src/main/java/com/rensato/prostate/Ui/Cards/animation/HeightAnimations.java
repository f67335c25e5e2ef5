/*
 * Animates a view's layout height from one pixel value to another with an integer ValueAnimator,
 * writing each frame's value into the view's layout params.
 */
package com.rensato.prostate.Ui.Cards.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Abstracts the animation of height changes
 */
public class HeightAnimations {


    public static class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private final View view;

        public HeightUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // The animator is built with ofInt, so the animated value is always an Integer; going
            // from 100 to 300 passes through values such as 200.
            lp.height = (Integer) animation.getAnimatedValue();
            view.setLayoutParams(lp);
        }
    }


    public static Animator createHeightAnimator(View view, int startHeight, int endHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.addUpdateListener(new HeightUpdateListener(view));
        return animator;
    }
}
