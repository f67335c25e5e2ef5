/*
 * Shows a healthy moment reminder as a dialog: an HSDialogFragment fills the screen, with a "do"
 * fragment in its content container. The reminder id from the intent becomes notificationId and is
 * passed to PendingReminderQueue.takeById on creation. Doing the moment stores a flag in the
 * default preferences, starts MainActivity in a fresh task with the healthy moment action type and
 * cancels the notification. Postponing swaps in a postpone fragment carrying three snooze
 * runnables. On stop, the queue is reset only while the screen is on and unlocked and the moment
 * was not done.
 */
package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensato.prostate.MainActivity;
import com.rensato.prostate.R;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.PendingReminderQueue;
import com.rensato.prostate.Ui.Dialog.HSDialogActivity;
import com.rensato.prostate.Ui.Dialog.HSDialogFragment;
import com.rensato.prostate.Ui.Dialog.HSPostponeFragment;

/**
 * Displays a healthy moment notification as a Dialog.
 */

public class HealthyMomentDialogActivity extends HSDialogActivity {

    private static final String TAG = HealthyMomentDialogActivity.class.getSimpleName();

    /**
     * Set by openMainAndMarkDone() so that onStop() leaves the pending reminder queue alone.
     */
    private boolean answered = false;

    @Override
    public void cancelNotification() {

        final NotificationManager notificationManager =
            (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // The posted notification id is the reminder id plus 2000; for example, reminder 5 cancels
        // notification 2005.
        notificationManager.cancel(notificationId + 2000);
    }

    /**
     * Stores the flag first, then starts MainActivity, then cancels the notification.
     */
    public void openMainAndMarkDone() {

        answered = true;

        // Remember user doing HM
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(getResources().getString(R.string.healthy_moment_RN), true);
        editor.apply();

        final Intent i = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK clears the target task, so MainActivity starts as its only
        // activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        final Bundle extras = new Bundle();
        extras.putString(
            getString(R.string.notifications_action_type),
            getString(R.string.notifications_action_type_healthy_moment)
        );
        // MainActivity receives the healthy moment action type under the notifications action type
        // key.
        i.putExtras(extras);

        startActivity(i);

        cancelNotification();
    }

    /**
     * Replaces the do fragment and adds the change to the back stack, so Back returns to the do
     * fragment. The header is pushed onto the inherited backStack alongside it.
     */
    public void showPostponeFragment() {

        FragmentManager fm = getSupportFragmentManager();

        HSPostponeFragment postponeFragment = new HSPostponeFragment();
        postponeFragment.setRightAction(new SnoozeFifteenRunnable(this));
        postponeFragment.setDoubleAction(new SnoozeThirtyRunnable(this));
        postponeFragment.setTripleAction(new SnoozeSixtyRunnable(this));

        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.dialog_fragment_content_container, postponeFragment, HSPostponeFragment.TAG);
        ft.addToBackStack(null);
        ft.commit();

        String name = getString(R.string.postpone_dialog_header);
        backStack.push(name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();

        // Pull out the reminder-id key and set `notificationId` if provided to that value
        if (null != extras)
            this.notificationId = extras.getInt(this.getString(R.string.notifications_action_extra_reminder_id), 0);
        else
            this.notificationId = 0;

        // The dialog fragment is committed before the do fragment, which goes into the dialog's
        // dialog_fragment_content_container.
        this.dialogFragment = new HSDialogFragment();

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();

        ft.replace(android.R.id.content, dialogFragment, TAG);
        ft.commit();

        final HealthyMomentDialogDoFragment dialogDoFragment = new HealthyMomentDialogDoFragment();

        final FragmentTransaction ft2 = fm.beginTransaction();

        ft2.replace(R.id.dialog_fragment_content_container, dialogDoFragment, HealthyMomentDialogDoFragment.TAG);

        ft2.commit();

        // Runs with notificationId, which is 0 when the intent carried no reminder id.
        PendingReminderQueue.getInstance().takeById(notificationId);
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        final KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

        // The queue is left as it is when the stop comes from the screen turning off or the device
        // locking, or after the moment was done.
        if (powerManager.isScreenOn() && !keyguardManager.inKeyguardRestrictedInputMode() && !answered) {

            PendingReminderQueue.getInstance().reset();
        }

        super.onStop();
    }
}
