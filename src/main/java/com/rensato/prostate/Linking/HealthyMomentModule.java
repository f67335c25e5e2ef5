/*
 * Lets JavaScript turn the healthy moment feature on or off, set its hour, and schedule or cancel
 * its alarms. On/off flags live in the default shared preferences, while the chosen hour lives in
 * a separate private preferences file. Each call creates a new ReminderAlarmReceiver to do the
 * scheduling. Every method except changeHealthyMomentStatus does nothing when there is no current
 * activity, because the activity is the context handed to the receiver.
 */
package com.rensato.prostate.Linking;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.rensato.prostate.R;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.ReminderAlarmReceiver;

import java.util.HashMap;
import java.util.Map;

public class HealthyMomentModule extends ReactContextBaseJavaModule {

    public HealthyMomentModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mReactContext = reactContext;
    }
    private ReactContext mReactContext;

    @ReactMethod
    public void refreshAlarms() {
        if (getCurrentActivity() != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getReactApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            // Turns the reminders flag off and the healthy moment flag on. apply updates the
            // in-memory preferences at once, so any code that reads these flags through the same
            // preferences during the scheduling calls below already sees the new values.
            editor.putBoolean(getReactApplicationContext().getString(R.string.prefs_reminders_enable_key), false);
            editor.putBoolean(getReactApplicationContext().getString(R.string.prefs_healthy_moment_enable_key), true);
            if (android.os.Build.VERSION.SDK_INT >= 9) {
                editor.apply();
            }

            AlarmManager alarmManager = (AlarmManager) getCurrentActivity().getSystemService(Context.ALARM_SERVICE);

            ReminderAlarmReceiver alarmReceiver = new ReminderAlarmReceiver();
            alarmReceiver.scheduleHealthyMoment(getCurrentActivity());

            alarmReceiver.rescheduleReminders(getCurrentActivity());

        }
    }

    @ReactMethod
    public void cancelHealthMoment() {
        if (getCurrentActivity() != null) {
            AlarmManager alarmManager = (AlarmManager) getCurrentActivity().getSystemService(Context.ALARM_SERVICE);
            ReminderAlarmReceiver alarmReceiver = new ReminderAlarmReceiver();
            // Id 0 is the same alarm id that changeHealthyMomentTime cancels before it schedules
            // again.
            alarmReceiver.cancelAlarmById(getCurrentActivity(), alarmManager, 0L);
        }
    }

    @ReactMethod
    public void changeHealthyMomentStatus(boolean enabled) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getReactApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(getReactApplicationContext().getString(R.string.prefs_healthy_moment_enable_key), enabled);
        if (android.os.Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        }
    }

    @ReactMethod
    public void changeHealthyMomentTime(int hour) {
        Log.e("changeHMT: ", String.valueOf(hour));
        if (getCurrentActivity() != null) {
            // The hour goes to a named private preferences file rather than the default
            // preferences used for the flags, and it is stored exactly as given, with no range
            // check here.
            SharedPreferences prefs = getCurrentActivity().getSharedPreferences(getCurrentActivity().getResources().getString(R.string.healthy_moment_shared_pref), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(getCurrentActivity().getResources().getString(R.string.healthy_moment_shared_pref_time), hour);
            if (android.os.Build.VERSION.SDK_INT >= 9) {
                editor.apply();
            }

            AlarmManager alarmManager = (AlarmManager) getCurrentActivity().getSystemService(Context.ALARM_SERVICE);

            ReminderAlarmReceiver alarmReceiver = new ReminderAlarmReceiver();
            // The alarm with id 0 is cancelled before scheduleHealthyMoment runs. By then the new
            // hour has already been applied to the preferences above.
            alarmReceiver.cancelAlarmById(getCurrentActivity(), alarmManager, 0L);
            alarmReceiver.scheduleHealthyMoment(getCurrentActivity());
        }
    }

    @ReactMethod
    public void cancelAllAlarms() {
        if (getCurrentActivity() != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getReactApplicationContext());
            SharedPreferences.Editor e = sharedPreferences.edit();
            // Writes true for the reminders flag, the opposite of what refreshAlarms writes, and
            // then cancels all reminders through the receiver.
            e.putBoolean(getReactApplicationContext().getString(R.string.prefs_reminders_enable_key), true);

            if (android.os.Build.VERSION.SDK_INT >= 9) {
                e.apply();
            }

            ReminderAlarmReceiver alarmReceiver = new ReminderAlarmReceiver();
            alarmReceiver.cancelAllReminders(getCurrentActivity());

        }


    }


    @Override
    public String getName() {
        return "HealthyMomentModule";
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // Exposes the event name to JavaScript as a constant whose key and value are both
        // HealthyMomentEvent.
        constants.put("HealthyMomentEvent", "HealthyMomentEvent");
        return constants;
    }
}
