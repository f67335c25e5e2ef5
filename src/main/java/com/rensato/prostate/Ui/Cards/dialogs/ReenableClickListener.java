/*
 * Animator listener for FadeInRunnable's fade-in. The view is unclickable while it animates and
 * becomes clickable when the animation ends; a cancelled fade still receives onAnimationEnd, so
 * clicks come back.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.animation.Animator;

class ReenableClickListener implements Animator.AnimatorListener {
    final FadeInRunnable owner;

    ReenableClickListener(FadeInRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator a) {
        owner.view.setClickable(false);
    }

    @Override public void onAnimationEnd(Animator a) {
        owner.view.setClickable(true);
    }

    @Override public void onAnimationCancel(Animator a) { }
    @Override public void onAnimationRepeat(Animator a) { }
}
