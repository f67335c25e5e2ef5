/*
 * A single Robolectric test that adds PreferencesFragment to a plain framework Activity and fires
 * the healthy-moment time preference's click listener. It sets 7:45 in the time picker that
 * appears and presses OK. It then checks that the same time is stored in shared preferences,
 * placed on the re-armed alarm's intent, and shown as the preference summary.
 */
package com.rensato.prostate.Ui.Settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;

import com.rensato.prostate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesFragmentTest {

    @Test
    public void pickedTimeIsStoredAndTheHealthyMomentAlarmReArmed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferencesFragment fragment = new PreferencesFragment();
        // This uses the framework android.app fragment manager, not the support one, and commitNow
        // attaches the fragment before findPreference is called.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        Preference time = fragment.findPreference(activity.getString(R.string.prefs_healthy_moment_set_time_key));
        // Calling the listener directly stands in for a tap on the preference row.
        time.getOnPreferenceClickListener().onPreferenceClick(time);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 45);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        int stored = activity.getSharedPreferences(activity.getString(R.string.healthy_moment_shared_pref), Context.MODE_PRIVATE)
                .getInt(activity.getString(R.string.healthy_moment_shared_pref_time), -1);
        // 7:45 is stored as 745, that is hour times 100 plus minute.
        assertEquals(745, stored);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // The next scheduled alarm's pending intent must carry the same 745 time extra.
        Intent alarm = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(745, alarm.getIntExtra(activity.getString(R.string.notifications_action_extra_reminder_time), -1));
        // The summary shows the picked time in 12-hour form with AM.
        assertEquals("7:45 AM", time.getSummary().toString());
    }
}
