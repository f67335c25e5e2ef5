/*
 * Static factories for the intents that notifications open: dialog activities for healthy moments
 * and medication, the main screen, and the main screen switched to storylines. The two dialog
 * intents start in a new task and keep no history, so a dismissed dialog does not stay on the back
 * stack. Callers such as the healthy-moment reminder attach their own extras after receiving the
 * intent.
 */
package com.rensato.prostate.Sync.Notification.NotificationAlarms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rensato.prostate.MainActivity;
import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Dialog.HealthyMoment.HealthyMomentDialogActivity;
import com.rensato.prostate.Ui.Dialog.Medication.HSMedicationDialogActivity;

public class NotificationIntents {

    public static Intent createHealthyMomentIntent(Context context) {
        // Intent for Healthy Moment
        Intent intent = new Intent(context, HealthyMomentDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);

        return intent;
    }

    /**
     * Returns an intent only when the extras hold reminder notes and non-negative quest and
     * objective IDs. The defaults of -1 stand for a missing ID, so quest 0 passes but an absent
     * quest ID gives null. The extras are only checked here and are not copied onto the returned
     * intent.
     */
    public static Intent createMedicationIntent(Context context, Bundle extras) {
        String reminderNotes = extras.getString(context.getString(R.string.notifications_action_extra_reminder_notes), null);
        int reminderQuestId = extras.getInt(context.getString(R.string.notifications_action_extra_reminder_quest_id), -1);
        int reminderObjectiveId = extras.getInt(context.getString(R.string.notifications_action_extra_reminder_objective_id), -1);

        if (reminderNotes != null && reminderQuestId >= 0 && reminderObjectiveId >= 0) {
            // Intent for Medication
            Intent intent = new Intent(context, HSMedicationDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);

            return intent;
        }

        return null;
    }

    public static Intent createMainIntent(Context context) {
        // Default Intent - Open App
        Intent intent = new Intent(context, MainActivity.class);
        // Together with NEW_TASK, CLEAR_TOP brings an existing MainActivity forward and closes the
        // activities above it, instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    public static Intent createStorylinesIntent(Context context) {
        // Intent for the storylines view
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(context.getString(R.string.action_show_storylines));
        // With SINGLE_TOP, a MainActivity already on top receives this intent as a new intent
        // rather than a fresh instance. The action and the extra below tell it to show storylines.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Bundle extras = new Bundle();
        extras.putString(context.getString(R.string.notifications_action_type), context
                .getString(R.string.notifications_action_type_my_storylines));
        intent.putExtras(extras);

        return intent;
    }
}
