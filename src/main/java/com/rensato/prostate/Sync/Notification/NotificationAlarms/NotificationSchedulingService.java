/*
 * Builds and posts one reminder notification per intent on the IntentService worker thread. The
 * dismiss-action extra selects the tap target, the auto-cancel behaviour, the ringtone preference
 * and the vibration preference. The body text comes from several optional extras. The two static
 * helpers read user preferences and can also be used by callers outside the service.
 * onHandleIntent releases the wake lock taken by the receiver that started the service, only after
 * the notification is posted.
 */
package com.rensato.prostate.Sync.Notification.NotificationAlarms;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.rensato.prostate.R;

public class NotificationSchedulingService extends IntentService {
    /**
     * Android vibration patterns alternate off and on durations in milliseconds, starting with the
     * delay before the first buzz. The medication pattern gives three short-long pairs; the
     * default gives two 300 ms buzzes.
     */
    private static final long[] medicationVibrationPattern = {0, 100, 100, 300, 100, 100, 300, 100, 100, 300, 100, 100};
    private static final long[] defaultVibrationPattern = {0, 300, 100, 300};
    private NotificationManager notificationManager;

    public NotificationSchedulingService() {
        super("SchedulingService");
    }

    /**
     * Medication alarms read the medication ringtone preference; any other id, including null,
     * reads the general notification preference.
     */
    public static Uri getRingtoneUri(Context context, String measurementId)
    {
        Uri soundUri = null;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        int ringtoneKeyResource;

        if (measurementId != null && measurementId.equals(context.getString(R.string.medication_category)))
        {
            ringtoneKeyResource = R.string.prefs_medication_reminder_ringtone_key;
        }
        else
        {
            ringtoneKeyResource = R.string.prefs_notification_ringtone_key;
        }

        // A missing preference, or the value "Default", gives the system's default notification
        // sound. An empty string yields a null URI, so the notification is built without a sound.
        // Any other value is parsed as a URI.
        String ringtone = sharedPref.getString(context.getString(ringtoneKeyResource), "Default");
        if (ringtone == null || ringtone.equals("Default"))
        {
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        else if (!ringtone.isEmpty())
        {
            soundUri = Uri.parse(ringtone);
        }
        return soundUri;
    }

    private void showNotification(Bundle values)
    {
        Intent intent;
        // The dismiss action set by ReminderAlarmReceiver decides the tap target. Medication opens
        // its own intent, falling back to the main intent if that cannot be built, and stays until
        // dismissed. Healthy moment also stays. Storylines and everything else are cleared when
        // tapped.
        String dismissAction = values.getString("hs.scc.com.hs.NotificationsExtra.DISMISS_ACTION", null);
        boolean autoCancel;
        if (dismissAction != null && dismissAction.equals(getString(R.string.medication_category)))
        {
            intent = NotificationIntents.createMedicationIntent(this, values);
            if (intent == null)
            {
                intent = NotificationIntents.createMainIntent(this);
            }
            autoCancel = false;
        }
        else if (dismissAction != null && dismissAction.equals(getString(R.string.notifications_action_extra_reminder_category_healthy_moment)))
        {
            intent = NotificationIntents.createHealthyMomentIntent(this);
            autoCancel = false;
        }
        else
        {
            if (dismissAction != null && dismissAction.equals(getString(R.string.notifications_action_extra_reminder_category_my_storylines)))
            {
                intent = NotificationIntents.createStorylinesIntent(this);
            }
            else
            {
                intent = NotificationIntents.createMainIntent(this);
            }
            autoCancel = true;
        }
        // The body text is overwritten in order, so the last extra present wins. The order is: the
        // no-notes default, the stored notes, the first subtitle key, the as-needed message when
        // flagged, and then the second, differently named subtitle key.
        String notes = getString(R.string.reminder_medication_no_notes);
        String title = getString(R.string.app_name);
        int reminderId = 2000;
        if (values != null) {
            String storedNotes = values.getString(getString(R.string.notifications_action_extra_reminder_notes));
            if (storedNotes != null) {
                notes = storedNotes;
            }
            String subtitle = values.getString(getString(R.string.notification_action_extra_reminder_subtitle));
            if (subtitle != null) {
                notes = subtitle;
            }
            if (values.getBoolean("as_needed_reminder")) {
                String asNeededText = values.getString("as_needed_message");
                if (asNeededText != null) {
                    notes = asNeededText;
                }
            }
            String storedTitle = values.getString(getString(R.string.notifications_action_extra_reminder_title));
            if (storedTitle != null) {
                title = storedTitle;
            }
            String reminderSubtitle = values.getString(getString(R.string.notifications_action_extra_reminder_subtitle));
            if (reminderSubtitle != null) {
                notes = reminderSubtitle;
            }
            // For example, reminder id 7 gives 2007, and a missing id gives 2000. The same number
            // is the PendingIntent request code and the notification id, so a repeat of one
            // reminder replaces its earlier notification.
            reminderId += values.getInt(getString(R.string.notifications_action_extra_reminder_id), 0);
            // A copy of all the extras travels to the opened activity.
            intent.putExtras((Bundle) values.clone());
        }
        PendingIntent pendingIntent;
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this request code, so the
        // activity gets the new extras.
        pendingIntent = PendingIntent.getActivity(this, reminderId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "channel_001");
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setContentTitle(title);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(notes);
        notificationBuilder.setStyle(bigTextStyle);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
        notificationBuilder.setAutoCancel(autoCancel);
        Uri soundUri = getRingtoneUri(this, dismissAction);
        if (soundUri != null)
        {
            notificationBuilder.setSound(soundUri);
        }
        long[] vibrationPattern = getVibrationPattern(this, dismissAction);
        // An empty pattern means vibration is turned off, so no pattern is set.
        if (vibrationPattern.length > 0)
        {
            notificationBuilder.setVibrate(vibrationPattern);
        }
        Notification notification = notificationBuilder.build();
        notificationManager.notify(reminderId, notification);
    }

    /**
     * Returns the medication or default pattern when the matching vibration preference is on,
     * which is the default. It returns an empty array when that preference is off.
     */
    public static long[] getVibrationPattern(Context context, String measurementId)
    {
        long[] vibrationPattern = new long[0];
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean vibrate;
        if (measurementId != null && measurementId.equals(context.getString(R.string.medication_category)))
        {
            vibrate = sharedPref.getBoolean(context.getString(R.string.prefs_medication_reminder_vibration_key), true);
            if (vibrate)
            {
                vibrationPattern = medicationVibrationPattern;
            }
        }
        else
        {
            vibrate = sharedPref.getBoolean(context.getString(R.string.prefs_notification_vibration_key), true);
            if (vibrate)
            {
                vibrationPattern = defaultVibrationPattern;
            }
        }
        return vibrationPattern;
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        showNotification(intent.getExtras());
        // Called after the notification is posted, to release the wake lock held since
        // startWakefulService.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

}
