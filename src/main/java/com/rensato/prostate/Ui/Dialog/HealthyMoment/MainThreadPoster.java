package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts a {@link SubmitRunnable} for the symptom fragment onto the main thread.
 */

class MainThreadPoster implements Runnable {

    final HealthyMomentSymptomFragment fragment;

    MainThreadPoster(final HealthyMomentSymptomFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void run() {

        // Wraps this poster in a SubmitRunnable and queues it on the main looper, so run() can be
        // called from any thread.
        final SubmitRunnable runnable = new SubmitRunnable(this);

        final Handler handler = new Handler(Looper.getMainLooper());

        handler.post(runnable);
    }
}
