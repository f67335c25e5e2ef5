/*
 * Opens a native time picker for JavaScript under the name RCTTimePickerManager and returns the
 * chosen hour and minute through a callback. show keeps the callback in a field and opens the
 * dialog with this module as its listener. onTimeSet then hands the result back. With no current
 * activity, nothing is shown and the callback is never invoked.
 */
package com.rensato.prostate.Linking;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class TimePickerModule extends ReactContextBaseJavaModule implements TimePickerDialog.OnTimeSetListener {

    private static final String REACT_CLASS = "RCTTimePickerManager";

    private Callback mTimeCallback;

    public TimePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (mTimeCallback != null) {
            // The field is cleared before invoking, so a repeated onTimeSet finds null and does
            // nothing. This matters because a bridge callback may be invoked only once.
            Callback callback = mTimeCallback;
            mTimeCallback = null;
            callback.invoke(hourOfDay, minute);
        }
    }

    @ReactMethod
    public void show(int hour, int minute, boolean is24Hour, Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            mTimeCallback = callback;
            TimePickerDialog dialog = new TimePickerDialogHelper(
                    activity,
                    this,
                    hour,
                    minute,
                    is24Hour);
            dialog.show();
        }
    }
}
