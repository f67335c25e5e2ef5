/*
 * Posted by BaseCardDialog.addOption to fade a newly added option in over 200 ms.
 * ReenableClickListener keeps the view unclickable during the fade and clickable afterwards.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.animation.ObjectAnimator;
import android.view.View;

import com.rensato.prostate.Ui.animation.AnimationHelper;

class FadeInRunnable implements Runnable {
    final BaseCardDialog dialog;
    final View view;

    FadeInRunnable(BaseCardDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void run() {
        ObjectAnimator alpha = AnimationHelper.alphaAnimator(view, true, 200);
        alpha.addListener(new ReenableClickListener(this));
        alpha.start();
    }
}
