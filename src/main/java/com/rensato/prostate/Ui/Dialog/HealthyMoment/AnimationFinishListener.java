package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import android.animation.Animator;

/**
 * Raises the fragment's animationFinished flag when the animation stops. Nothing here ever resets
 * it.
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
        fragment.animationFinished = true;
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
