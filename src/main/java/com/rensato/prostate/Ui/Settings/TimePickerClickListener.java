/*
 * Opens a time picker preset to the fragment's current hour and minute, in the device's 12- or
 * 24-hour format, and passes the chosen time to a TimeSetListener.
 */
package com.rensato.prostate.Ui.Settings;

import android.app.TimePickerDialog;
import android.preference.Preference;
import android.text.format.DateFormat;

class TimePickerClickListener implements Preference.OnPreferenceClickListener {
    @Override
    public boolean onPreferenceClick(Preference preference) {
        new TimePickerDialog(fragment.getActivity(), new TimeSetListener(this),
                fragment.hour, fragment.minute, DateFormat.is24HourFormat(fragment.getActivity())).show();
        // Returning true marks the click as handled.
        return true;
    }

    final PreferencesFragment fragment;

    TimePickerClickListener(PreferencesFragment fragment) {
        this.fragment = fragment;
    }
}
