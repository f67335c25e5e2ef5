package com.rensato.prostate.Linking;

import android.app.Activity;
import android.app.TimePickerDialog;

/**
 * The time dialog TimePickerModule shows on the current activity.
 */
public class TimePickerDialogHelper extends TimePickerDialog {

    public TimePickerDialogHelper(Activity activity, OnTimeSetListener listener, int hour, int minute, boolean is24Hour) {
        super(activity, listener, hour, minute, is24Hour);
    }
}
