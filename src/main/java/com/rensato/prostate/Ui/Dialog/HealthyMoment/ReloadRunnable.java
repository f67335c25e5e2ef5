package com.rensato.prostate.Ui.Dialog.HealthyMoment;

class ReloadRunnable implements Runnable {
    final FragmentRunnable reloader;

    ReloadRunnable(FragmentRunnable reloader) {
        this.reloader = reloader;
    }

    @Override
    public void run() {
        reloader.fragment.animateSliderToMiddle();
    }
}
