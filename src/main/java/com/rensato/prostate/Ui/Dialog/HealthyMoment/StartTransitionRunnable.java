package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import android.graphics.drawable.TransitionDrawable;
import android.view.View;

import com.rensato.prostate.R;

class StartTransitionRunnable implements Runnable {
    final HealthyMomentContainerFragment fragment;
    final View view;

    StartTransitionRunnable(HealthyMomentContainerFragment fragment, View v) {
        this.fragment = fragment;
        this.view = v;
    }

    @Override
    public void run() {
        ((TransitionDrawable)view.getBackground()).startTransition(fragment.getResources().getInteger(R.integer.healthy_moment_selection_duration_short));
    }
}
