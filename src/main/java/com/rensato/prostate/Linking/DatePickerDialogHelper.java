package com.rensato.prostate.Linking;

import android.app.Activity;
import android.app.DatePickerDialog;

/**
 * The date dialog DatePickerModule shows on the current activity. month is zero-based.
 */
public class DatePickerDialogHelper extends DatePickerDialog {

    public DatePickerDialogHelper(Activity activity, OnDateSetListener listener, int year, int month, int day) {
        super(activity, listener, year, month, day);
    }
}
