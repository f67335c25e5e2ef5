package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import android.animation.ValueAnimator;
import android.widget.SeekBar;

/**
 * Copies each animated frame value into the SeekBar as its progress.
 */
class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final HealthyMomentSymptomFragment fragment;
    final SeekBar bar;

    ProgressUpdateListener(HealthyMomentSymptomFragment fragment_, SeekBar bar_) {
        fragment = fragment_;
        bar = bar_;
    }



    /**
     * <p>Notifies the occurrence of another frame of the animation.</p>
     *
     * @param animation The running animation.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast only holds for an int-valued animator such as ValueAnimator.ofInt; a float
        // animator throws ClassCastException here.
        bar.setProgress((Integer)animation.getAnimatedValue());
    }
}
