/*
 * Shows a native date picker dialog for JavaScript, registered on the bridge as
 * RCTDatePickerManager, and sends the chosen date back through a callback. show stores the
 * callback and opens the dialog with this module as its listener. onDateSet later passes year,
 * month and day to that stored callback.
 */
package com.rensato.prostate.Linking;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class DatePickerModule extends ReactContextBaseJavaModule implements
        DatePickerDialog.OnDateSetListener {

    private static final String REACT_CLASS = "RCTDatePickerManager";

    private Callback mDateCallback;

    public DatePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The month comes as the Android dialog reports it, which is zero-based, so March arrives
        // as 2.
        if (mDateCallback != null) {
            mDateCallback.invoke(year, month, day);
        }
    }

    @ReactMethod
    public void show(int year, int month, int day, Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            mDateCallback = callback;
            DatePickerDialog dialog = new DatePickerDialogHelper(activity, this, year, month, day);
            dialog.show();
        }
    }
}
