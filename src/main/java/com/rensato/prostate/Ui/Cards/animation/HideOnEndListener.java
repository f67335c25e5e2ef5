/*
 * Hides a view once its animation stops and then reports completion through the callback.
 */
package com.rensato.prostate.Ui.Cards.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Listener that provides callback to end animation and hides the view
 */
class HideOnEndListener extends AnimatorListenerAdapter {
    final View view;
    final VisibilityAnimations.AnimationCallback callback;

    HideOnEndListener(View _view, VisibilityAnimations.AnimationCallback _callback) {
        view = _view;
        callback = _callback;

    }

    /**
     * A cancelled animation also ends with the view GONE and reports finished, the same as a
     * normal end.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        view.setVisibility(View.GONE);
        callback.onFinished();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
        callback.onFinished();
    }
}
