package com.rensato.prostate.Ui.Dialog.HealthyMoment;

class SnoozeFifteenRunnable implements Runnable {
    final HealthyMomentDialogActivity activity;

    SnoozeFifteenRunnable(HealthyMomentDialogActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        activity.postpone(15);
        activity.cancelNotification();
    }
}
