/*
 * Writes the value picked for a ringtone preference as a string under the listener's key in the
 * default shared preferences, reached through the fragment's activity.
 */
package com.rensato.prostate.Ui.Settings;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

class StringPrefChangeListener implements Preference.OnPreferenceChangeListener {
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit();
        editor.putString(key, (String) newValue);
        editor.apply();
        // Returning false makes the framework skip its own update, so the explicit write above is
        // what stores the value.
        return false;
    }

    final PreferencesFragment fragment;

    StringPrefChangeListener(PreferencesFragment preferencesFragment, String key) {
        this.fragment = preferencesFragment;
        this.key = key;
    }

    final String key;
}
