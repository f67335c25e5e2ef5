package com.rensato.prostate.Ui.Dialog.HealthyMoment;

class SnoozeThirtyRunnable implements Runnable {
    final HealthyMomentDialogActivity activity;

    SnoozeThirtyRunnable(HealthyMomentDialogActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        activity.postpone(30);
        activity.cancelNotification();
    }
}
