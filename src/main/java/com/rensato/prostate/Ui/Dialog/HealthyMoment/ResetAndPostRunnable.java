package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import android.os.Handler;
import android.os.Looper;

class ResetAndPostRunnable implements Runnable {
    final HealthyMomentMedicationFragment fragment;
    final Runnable next;

    ResetAndPostRunnable(final HealthyMomentMedicationFragment fragment, final Runnable next) {
        this.fragment = fragment;
        this.next = next;
    }

    @Override
    public void run() {
        fragment.responded = false;
        new Handler(Looper.getMainLooper()).post(next);
    }
}
