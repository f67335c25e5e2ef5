package com.rensato.prostate.Ui.Settings;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.RingtonePreference;
import android.preference.SwitchPreference;
import android.text.format.DateFormat;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.ReminderAlarmReceiver;
import com.rensato.prostate.progress.CookieUtils;

import hirondelle.date4j.DateTime;

/**
 * This class represents the preferences fragment for setting up notifications
 */
public class PreferencesFragment extends PreferenceFragment {

    //The objects for the switch and ringtone preferences 
    SwitchPreference medicationVibration;
    RingtonePreference medicationRingtone;
    SwitchPreference notificationVibration;
    RingtonePreference notificationRingtone;

    //The preference for setting the healthy moment time
    Preference timePreference;

    //The hour and minute values in the preference
    int hour;
    int minute;

    /**
     * Saves the selected time to preferences
     *
     * @param hour      The current hour
     * @param minute    The current minute
     * @param is24Hours If it is the 24 hour format or not
     */
    final void saveReminderTime(int hour, int minute, boolean is24Hours) {
        //Update the summary
        timePreference.setSummary(formatTime(hour, minute, is24Hours));

        //Get the preferences and editors
        SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getResources().getString(R.string.healthy_moment_shared_pref), Context.MODE_PRIVATE);
        // The time is stored as one int built by CookieUtils.combineDigits(minute, hour). onCreate
        // reads it back through CookieUtils.parseFeetInches, so the argument order and encoding
        // here must match that read.
        SharedPreferences.Editor editor = prefs.edit();

        //Set the time preferences with the hour and minute
        editor.putInt(getActivity().getResources().getString(R.string.healthy_moment_shared_pref_time), CookieUtils.combineDigits(minute, hour));
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so any later read of this file sees the new time.
        editor.apply();

        //Update the alarm to reflect the changes
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        ReminderAlarmReceiver receiver = new ReminderAlarmReceiver();
        // The alarm under id 0 is cancelled before scheduling again, so the new schedule is the
        // one left in place.
        receiver.cancelAlarmById(getActivity(), alarmManager, 0L);
        receiver.scheduleHealthyMoment(getActivity());
    }

    /**
     * This method formats the time to the user to display in settings
     * Minutes are formatted to 2 spots, hours to 2 spots in 24 hour format, and AM/PM is added if needed
     *
     * @param hour      The selected hour
     * @param minute    The selected minute
     * @param is24Hours If it is the 24 hour format or not
     * @return The formatted string to display the time properly for settings
     */
    private String formatTime(int hour, int minute, boolean is24Hours) {
        //Make sure the minute displays as 2 digits
        String minuteString = minute < 10 ? "0" + minute : String.valueOf(minute);

        //If this is 24 hour then display in 24 hour format, otherwise, change it
        if (is24Hours) {
            // Example: 9:05 gives "09:05" and 14:30 gives "14:30".
            String hourStr = hour < 10 ? "0" + hour : hour + "";
            return hourStr + ":" + minuteString;
        } else {
            //Midnight and noon display as 12
            int displayHour = hour % 12 == 0 ? 12 : hour % 12;
            // Examples: hour 0 gives "12:30 AM", hour 12 gives "12:00 PM" and hour 13 gives "1:45
            // PM". The hour is not zero padded in this mode.
            return displayHour + ":" + minuteString + (hour >= 12 ? " PM" : " AM");
        }
    }


    /**
     * This method creates the ringtone preference in settings
     *
     * @param title The name of the setting
     * @param key   The key for shared preferences
     * @return The ringtone for creating
     */
    public RingtonePreference createRingtonePreference(String key, String title) {
        //Get an instance of the ringtone preference
        RingtonePreference ringtonePreference = new RingtonePreference(getActivity());

        // Set the key, title, default ringtone and type
        ringtonePreference.setKey(key);
        ringtonePreference.setTitle(title);
        // The picker offers the system default and a silent entry, and lists notification sounds
        // only.
        ringtonePreference.setShowDefault(true);
        ringtonePreference.setShowSilent(true);
        ringtonePreference.setRingtoneType(RingtoneManager.TYPE_NOTIFICATION);
        ringtonePreference.setPersistent(true);
        // The listener returns false, so the preference does not store the value itself. The
        // choice is kept only by the listener's own write under the same key.
        ringtonePreference.setOnPreferenceChangeListener(new StringPrefChangeListener(this, key));
        return ringtonePreference;
    }

    /**
     * This method creates the switch preference in settings
     *
     * @param title The name of the setting
     * @param key The key for shared preferences
     * @return The switch preference for storing the vibrate setting
     */
    public SwitchPreference createSwitchPreference(String key, String title) {
        //Get an instance of the switch preference
        SwitchPreference switchPreference = new SwitchPreference(getActivity());

        //Set the key, title and default value
        switchPreference.setKey(key);
        switchPreference.setTitle(title);
        // Switches start on when nothing has been saved under their key yet.
        switchPreference.setDefaultValue(true);
        return switchPreference;
    }

    /**
     * This method creates the settings page for the preferences
     * If there is no saved time, then it will get the default time
     *
     * @param savedInstanceState The saved instance state of the fragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Call the parent method
        super.onCreate(savedInstanceState);

        //Load the preferences from the XML resource
        addPreferencesFromResource(R.xml.authenticator_preferences);

        //The saved time
        String time;

        //Get the prefs
        SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getResources().getString(R.string.healthy_moment_shared_pref), Context.MODE_PRIVATE);
        // The default is used when no time has been saved. It goes through the same parse as a
        // stored value, so it must use the same encoding.
        int defaultVal = getActivity().getResources().getInteger(R.integer.healthy_moment_time);

        //Get the time from preferences
        time = String.valueOf(prefs.getInt(getActivity().getResources().getString(R.string.healthy_moment_shared_pref_time), defaultVal));

        //Parse the time to get the hour and minute
        DateTime date = CookieUtils.parseFeetInches(time);
        // These fields hold the current time. The picker opens at them and TimeSetListener
        // overwrites them.
        hour = date.getHour();
        minute = date.getMinute();

        // Remove the server target preference from the general category
        PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference(getString(R.string.prefs_general_category));
        // The server target list is taken out of the general category, so it never shows on this
        // screen.
        preferenceCategory.removePreference((ListPreference) findPreference(getString(R.string.prefs_server_target_key)));

        //Get the time preferences key and set the summary
        timePreference = findPreference(getString(R.string.prefs_healthy_moment_set_time_key));
        // The summary follows the device's 12 or 24 hour setting at the time the screen is
        // created.
        timePreference.setSummary(formatTime(hour,minute,DateFormat.is24HourFormat(getActivity())));

        //Set the time listener for when this item is clicked
        timePreference.setOnPreferenceClickListener(new TimePickerClickListener(this));

        // Set up medication reminder preferences
        PreferenceCategory medicationReminderPreferences = (PreferenceCategory) findPreference(getString(R.string.prefs_medication_reminder_category_key));
        // These preferences are built in code after the XML is loaded. The category keys must
        // exist in that XML, or findPreference returns null and the addPreference calls fail.
        medicationVibration = createSwitchPreference(getString(R.string.prefs_medication_reminder_vibration_key), getString(R.string.prefs_medication_reminder_vibration_title));
        medicationRingtone = createRingtonePreference(getString(R.string.prefs_medication_reminder_ringtone_key), getString(R.string.prefs_medication_reminder_ringtone_title));
        medicationReminderPreferences.addPreference(medicationVibration);
        medicationReminderPreferences.addPreference(medicationRingtone);

        // Set up notification preferences
        PreferenceCategory taskReminderPreferences = (PreferenceCategory) findPreference(getString(R.string.prefs_notification_category_key));
        notificationVibration = createSwitchPreference(getString(R.string.prefs_notification_vibration_key), getString(R.string.prefs_notification_vibration_title));
        notificationRingtone = createRingtonePreference(getString(R.string.prefs_notification_ringtone_key), getString(R.string.prefs_notification_ringtone_title));
        taskReminderPreferences.addPreference(notificationVibration);
        taskReminderPreferences.addPreference(notificationRingtone);
    }
}
