/*
 * Hands a reload to the UI thread: run wraps itself in a ReloadRunnable and posts it to a Handler
 * on the main Looper, whichever thread calls run.
 */
package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import android.os.Handler;
import android.os.Looper;

class FragmentRunnable implements Runnable {



        final HealthyMomentSymptomFragment fragment;

        FragmentRunnable(HealthyMomentSymptomFragment fragment_) {
            fragment = fragment_;
        }

        @Override
        public void run() {
            new Handler(Looper.getMainLooper()).post(new ReloadRunnable(this));


        }

}
