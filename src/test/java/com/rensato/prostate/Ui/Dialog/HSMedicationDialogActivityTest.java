/*
 * Opens the medication reminder dialog from the intent the notification code builds, for a
 * reminder with id 6 on quest 3 and objective 30, and checks what each answer does. Taken, skip
 * and missed each store a single MedicationEntry for objective 30, read back through the content
 * resolver. Postpone schedules a new alarm and closes the dialog. One test also drives the shared
 * PendingReminderQueue to show that Done lets the next queued reminder start.
 */
package com.rensato.prostate.Ui.Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.NotificationIntents;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.PendingReminderQueue;
import com.rensato.prostate.Ui.Dialog.Medication.HSMedicationDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The medication reminder dialog, opened by the intent the notification code builds.
 */
@RunWith(RobolectricTestRunner.class)
public class HSMedicationDialogActivityTest {
    private Application app;
    private ActivityController<HSMedicationDialogActivity> controller;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putString(app.getString(R.string.notifications_action_extra_reminder_notes), "Aspirin @ 8:00 A.M");
        extras.putInt(app.getString(R.string.notifications_action_extra_reminder_quest_id), 3);
        extras.putInt(app.getString(R.string.notifications_action_extra_reminder_objective_id), 30);
        extras.putInt(app.getString(R.string.notifications_action_extra_reminder_id), 6);
        extras.putInt(app.getString(R.string.notifications_action_extra_reminder_time), 800);
        // The extras are put on the built intent as well, so the activity finds them on its start
        // intent.
        Intent intent = NotificationIntents.createMedicationIntent(app, extras);
        intent.putExtras(extras);
        controller = Robolectric.buildActivity(HSMedicationDialogActivity.class, intent).setup();
    }

    /**
     * Clicks a view, then runs the main looper so any posted work finishes before the checks.
     */
    private void click(int id) {
        controller.get().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one medication entry stored for objective 30. */
    private Entry storedEntry() {
        Cursor cursor = app.getContentResolver().query(ContentUris2.entriesUri, Entry.Column.columnNames(),
                "objective_remote_id = ?", new String[]{"30"}, null);
        // Fails if the answer stored no entry or more than one.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        Entry entry = Entry.fromCursor(cursor);
        cursor.close();
        return entry;
    }

    @Test
    public void takenIsStoredAndShownInTheHistory() {
        click(R.id.medication_dialog_do_taken);

        Entry entry = storedEntry();
        assertEquals("MedicationEntry", entry.getType());
        // Taken is stored as value 0 with no text, and the history calendar is shown afterwards.
        assertEquals(0.0, entry.getValue(), 0.0);
        assertNull(entry.getText());
        assertNotNull(controller.get().findViewById(R.id.daily_calendar));

        // Done closes the dialog and lets the next queued reminder show.
        PendingReminderQueue queue = PendingReminderQueue.getInstance();
        queue.enqueue(8, "REMINDER_TYPE_MEDICATION_REMINDER", NotificationIntents.createMainIntent(app));
        queue.launchNext(app);
        queue.enqueue(9, "REMINDER_TYPE_MEDICATION_REMINDER", NotificationIntents.createMainIntent(app));
        shadowOf(app).clearNextStartedActivities();
        click(R.id.medication_dialog_close_done);
        queue.launchNextIfIdle(app);
        // After Done the dialog finishes and the queue is idle, so launchNextIfIdle starts
        // reminder 9 and nothing is left pending.
        assertTrue(controller.get().isFinishing());
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertTrue(!queue.hasPending());
    }

    @Test
    public void skipStoresTheChosenReason() {
        click(R.id.medication_dialog_do_skip);
        GridView grid = controller.get().findViewById(R.id.medication_skip_grid_view);
        // The grid creates its option buttons only once it is measured and laid out.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        Button option = (Button) grid.getChildAt(2);
        option.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Entry entry = storedEntry();
        // A skip is stored as value 2 with the chosen option's label as text, here the third
        // option.
        assertEquals(2.0, entry.getValue(), 0.0);
        assertEquals(app.getResources().getStringArray(R.array.medication_skip_options)[2], entry.getText());
        assertNotNull(controller.get().findViewById(R.id.medication_dialog_close_done));
    }

    @Test
    public void missedIsStoredAsSkippedWithoutReason() {
        click(R.id.medication_dialog_do_missed);

        Entry entry = storedEntry();
        // Missed uses the same value 2 as a skip but leaves the text null.
        assertEquals(2.0, entry.getValue(), 0.0);
        assertNull(entry.getText());
    }

    @Test
    public void postponeReArmsTheMedicationReminder() {
        click(R.id.medication_dialog_do_postpone);
        // Opens the postpone choice and picks the right-hand option.
        click(R.id.medication_dialog_postpone_right);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(-7, shadowOf(alarm.operation).getRequestCode());
        // The new alarm's intent targets objective 30 and carries the no-repeat flag, and the
        // dialog closes.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(30, fired.getIntExtra(app.getString(R.string.notifications_action_extra_reminder_objective_id), -1));
        assertTrue(fired.getBooleanExtra("hs.scc.com.hs.NotificationsExtra.NO_REPEAT", false));
        assertTrue(controller.get().isFinishing());
    }
}
