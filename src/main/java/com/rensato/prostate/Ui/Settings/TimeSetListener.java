/*
 * Copies the time chosen in the picker into the fragment, so the next picker opens at that time,
 * then has the fragment save it and reset the reminder alarm.
 */
package com.rensato.prostate.Ui.Settings;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    @Override
    public void onTimeSet(TimePicker view, int newHour, int newMinute) {
        //Set the hour and minute
        clickListener.fragment.hour = newHour;
        clickListener.fragment.minute = newMinute;

        //Save the time
        clickListener.fragment.saveReminderTime(clickListener.fragment.hour, clickListener.fragment.minute, DateFormat.is24HourFormat(clickListener.fragment.getActivity()));
    }

    /**
     * Gives access to the fragment through the click listener that opened the picker.
     */
    final TimePickerClickListener clickListener;

    TimeSetListener(TimePickerClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
