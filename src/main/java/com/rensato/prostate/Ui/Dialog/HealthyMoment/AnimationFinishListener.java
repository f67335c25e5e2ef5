package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import android.animation.Animator;

/**
 * Raises the fragment's tracking flag when the slider animation stops, so slider changes are taken
 * up from then on. SubmitRunnable and a new animation clear it again.
 */
class AnimationFinishListener implements Animator.AnimatorListener {
    final HealthyMomentSymptomFragment fragment;

    AnimationFinishListener(HealthyMomentSymptomFragment _fragment) {
        fragment = _fragment;
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so the flag is set on cancel too.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.tracking = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
