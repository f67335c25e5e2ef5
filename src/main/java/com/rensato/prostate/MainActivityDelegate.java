/*
 * Builds the launch options for the React Native root component: the tab to open and a
 * healthy-moment flag. Both are read from the default shared preferences and then reset, so each
 * value applies to one launch only.
 */
package com.rensato.prostate;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

class MainActivityDelegate extends ReactActivityDelegate {

    final MainActivity activity;

    MainActivityDelegate(MainActivity mainActivity, ReactActivity activity, String mainComponentName) {
        super(activity, mainComponentName);
        this.activity = mainActivity;
    }

    @Override
    protected Bundle getLaunchOptions() {
        Bundle reactNativeBundle = new Bundle();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        String chosenKey = sharedPref.getString(activity.getString(R.string.healthy_moment_shared_pref_tab), "HOME");
        boolean isHealthyMoment=sharedPref.getBoolean(activity.getString(R.string.healthy_moment_RN), false);

        reactNativeBundle.putString("ViewKey", chosenKey);
        reactNativeBundle.putBoolean("isHealthMoment", isHealthyMoment);

        // Resetting after the read makes the values one-shot; without it, every later launch would
        // reopen the same tab. apply writes asynchronously, and that is fine because the bundle
        // already holds the values that were read.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(activity.getResources().getString(R.string.healthy_moment_shared_pref_tab), "HOME");
        editor.putBoolean(activity.getString(R.string.healthy_moment_RN), false);
        editor.apply();
        return reactNativeBundle;
    }
}
