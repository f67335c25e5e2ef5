package com.rensato.prostate.Ui.Dialog.Medication;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rensato.prostate.R;
import com.rensato.prostate.SyncRecordFactory;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.PendingReminderQueue;
import com.rensato.prostate.Ui.Cards.CardUtils;
import com.rensato.prostate.Ui.Dialog.HSDialogActivity;
import com.rensato.prostate.Ui.Dialog.HSDialogFragment;
import com.rensato.prostate.Ui.Dialog.HSPostponeFragment;
import com.rensato.prostate.entry.MedicationEntry;

import java.util.ArrayList;

/**
 * Displays a medication or routine reminder notification as a dialog. The answer (taken, skipped
 * with a reason, missed) is stored as a MedicationEntry in a new response for the reminder's quest
 * and synced; postpone re-arms the reminder.
 */
public class HSMedicationDialogActivity extends HSDialogActivity {

    /**
     * What a click in the dialog content asks for.
     */
    public enum MedicationAction {
        MEDICATION_TAKEN,
        MEDICATION_SKIP,
        MEDICATION_SKIP_FOLLOWUP,
        MEDICATION_MISSED,
        MEDICATION_POSTPONE
    }

    private static final String TAG = HSMedicationDialogActivity.class.getSimpleName();

    int reminderId;
    private int questId;
    private int objectiveId;
    private String title;
    private String reminderTime;
    private String notes;
    private MedicationEntry.MedicationStatus status;
    private boolean refreshed = false;

    /**
     * Same offset as the posted notification: reminder 7 is notification 2007.
     */
    public void cancelNotification(int reminderId) {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(reminderId + 2000);
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Stores the current status and notes for the reminder's medication, requests a sync, and
     * removes the notification.
     */
    public void recordPendingSync() {
        MedicationEntry entry = new MedicationEntry(objectiveId, status, notes, reminderTime);
        SyncRecordFactory.saveNewRecord(this, (long) questId, entry, SyncRecordFactory.currentTimestamp());

        cancelNotification(reminderId);
    }

    /**
     * Taken and missed are stored at once; skip first asks for the reason (HSMedicationSkipFragment
     * stores it and comes back with the follow-up); postpone offers 15, 30 or 60 minutes.
     */
    public void handleAction(MedicationAction action) {
        switch (action) {
            case MEDICATION_TAKEN:
                status = MedicationEntry.MedicationStatus.TAKEN;
                recordPendingSync();
                showHistory();
                break;
            case MEDICATION_MISSED:
                status = MedicationEntry.MedicationStatus.SKIPPED;
                recordPendingSync();
                showHistory();
                break;
            case MEDICATION_SKIP:
                status = MedicationEntry.MedicationStatus.SKIPPED;
                showContent(new HSMedicationSkipFragment(), HSMedicationSkipFragment.TAG);
                break;
            case MEDICATION_SKIP_FOLLOWUP:
                showHistory();
                break;
            case MEDICATION_POSTPONE:
                HSPostponeFragment postponeFragment = new HSPostponeFragment();
                postponeFragment.setRightAction(new PostponeFifteenTask(this));
                postponeFragment.setDoubleAction(new PostponeThirtyTask(this));
                postponeFragment.setTripleAction(new PostponeSixtyTask(this));
                showContent(postponeFragment, HSPostponeFragment.TAG);
                backStack.push(getString(R.string.postpone_dialog_header));
                break;
        }
    }

    private void showContent(Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.dialog_fragment_content_container, fragment, tag);
        ft.addToBackStack(null);
        ft.commit();
    }

    private void showHistory() {
        ArrayList<HSMedicationHistoryFragment.HistoryItem> items = new ArrayList<>();
        items.add(new HSMedicationHistoryFragment.HistoryItem(objectiveId, status.getValue(), title));

        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList(HSMedicationHistoryFragment.ARGS_HISTORY_ITEMS, items);
        HSMedicationCloseFragment closeFragment = new HSMedicationCloseFragment();
        closeFragment.setArguments(arguments);

        showContent(closeFragment, HSMedicationCloseFragment.TAG);
    }

    /**
     * Closes the dialog and lets the next pending reminder show.
     */
    public void finishAndRefresh() {
        refreshed = true;
        finish();
        PendingReminderQueue.getInstance().reset();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            reminderId = extras.getInt(getString(R.string.notifications_action_extra_reminder_id), 0);
            questId = extras.getInt(getString(R.string.notifications_action_extra_reminder_quest_id), -1);
            objectiveId = extras.getInt(getString(R.string.notifications_action_extra_reminder_objective_id), -1);
            title = extras.getString(getString(R.string.notifications_action_extra_reminder_notes));
            reminderTime = CardUtils.formatTime(extras.getInt(getString(R.string.notifications_action_extra_reminder_time), -1));
        }
        notificationId = reminderId;

        if (savedInstanceState == null) {
            dialogFragment = new HSDialogFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(android.R.id.content, dialogFragment, TAG);
            ft.commit();

            FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
            ft2.replace(R.id.dialog_fragment_content_container, new HSMedicationDoFragment(), HSMedicationDoFragment.TAG);
            ft2.commit();
        }

        PendingReminderQueue.getInstance().takeById(reminderId);
    }

    /**
     * A dialog left any other way (postponed, closed, backed out) also lets the next reminder show.
     */
    @Override
    public void onStop() {
        if (isFinishing() && !refreshed) {
            PendingReminderQueue.getInstance().reset();
        }
        super.onStop();
    }
}
