/*
 * Adapts an animator's lifecycle to a VisibilityAnimations.AnimationCallback: only the end event
 * reaches the callback, and start, cancel and repeat do nothing.
 */
package com.rensato.prostate.Ui.Cards.animation;

import android.animation.Animator;

class CallbackAnimatorListener implements Animator.AnimatorListener {
    final VisibilityAnimations.AnimationCallback callback;

    CallbackAnimatorListener(VisibilityAnimations.AnimationCallback _callback) {
        callback = _callback;

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android animators also call onAnimationEnd after onAnimationCancel, so a cancelled show
        // still reports finished.
        callback.onFinished();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
