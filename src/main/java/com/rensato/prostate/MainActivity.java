package com.rensato.prostate;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

/**
 * The React Native screen that SplashActivity opens. Its root gets MainActivityDelegate's launch
 * options as initial props.
 */
public class MainActivity extends ReactActivity {

    /**
     * The name the JS bundle registers its root component under. The code names the app
     * "Wellness Journal" (SplashActivity's account, app_name); React Native names the root after
     * the project, which carries no spaces.
     */
    @Override
    protected String getMainComponentName() {
        return "WellnessJournal";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new MainActivityDelegate(this, this, getMainComponentName());
    }
}
