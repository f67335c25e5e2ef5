/*
 * An animation that steps a progress bar's drawn value toward its target on each frame.
 */
package com.rensato.prostate.Ui.Cards.Progress;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ProgressBarGrowAnimation extends Animation {
    final ProgressBar progressBar;

    ProgressBarGrowAnimation(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // This is a linear blend: going from 20 toward 80 at interpolatedTime 0.5 gives 20 + 60 *
        // 0.5 = 50, and invalidate then redraws the bar.
        progressBar.renderedProgress = progressBar.currentProgress + (progressBar.progress - progressBar.currentProgress) * interpolatedTime;
        progressBar.invalidate();
    }
}
