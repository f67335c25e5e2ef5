/*
 * Animator listener for BaseCardDialog.fadeOutAndRemove. The fading view stops taking clicks when
 * the fade starts and is removed from the dialog's options container when it ends, so an option
 * being replaced cannot be tapped mid-fade.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.animation.Animator;
import android.view.View;

class RemoveOnAnimationEndListener implements Animator.AnimatorListener {
    final BaseCardDialog dialog;
    final View view;

    RemoveOnAnimationEndListener(BaseCardDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.optionsContainer.removeView(view);
    }

    @Override public void onAnimationCancel(Animator animation) { }
    @Override public void onAnimationRepeat(Animator animation) { }
}
