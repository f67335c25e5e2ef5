/*
 * An animation listener that, when a progress bar's grow animation ends, fixes the bar's state at
 * its target value.
 */
package com.rensato.prostate.Ui.Cards.Progress;

import android.view.animation.Animation;

class ProgressBarAnimationListener implements Animation.AnimationListener {
    final ProgressBar progressBar;

    ProgressBarAnimationListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // no op
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both fields jump to the target, so the next animation starts where this one ended and
        // not from the old value.
        progressBar.renderedProgress = progressBar.progress;
        progressBar.currentProgress = progressBar.progress;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // no op
    }
}
