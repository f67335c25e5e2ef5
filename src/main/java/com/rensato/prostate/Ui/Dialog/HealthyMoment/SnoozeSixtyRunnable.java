package com.rensato.prostate.Ui.Dialog.HealthyMoment;

class SnoozeSixtyRunnable implements Runnable {
    final HealthyMomentDialogActivity activity;

    SnoozeSixtyRunnable(HealthyMomentDialogActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        activity.postpone(60);
        activity.cancelNotification();
    }
}
