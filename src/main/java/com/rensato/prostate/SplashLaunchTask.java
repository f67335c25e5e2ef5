/*
 * Runs after the splash delay: it starts MainActivity with the splash intent's extras copied over,
 * then finishes the splash so the back button does not return to it.
 */
package com.rensato.prostate;

import android.content.Intent;
import android.os.Bundle;

class SplashLaunchTask implements Runnable {
    final SplashActivity splashActivity;

    SplashLaunchTask(SplashActivity activity) {
        splashActivity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(splashActivity, MainActivity.class);
        Bundle bundle = splashActivity.getIntent().getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        splashActivity.startActivity(intent);
        splashActivity.finish();
    }
}
