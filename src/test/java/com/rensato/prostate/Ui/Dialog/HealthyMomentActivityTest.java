/*
 * Walks the healthy-moment activity through its mood, symptom and medication steps. The steps are
 * built from a healthy moment stored as JSON in shared preferences and from objectives seeded in
 * the content provider. Each test seeds an answer with its image file, two symptom objectives and
 * one medication objective, writes the quests to show, then starts the activity. The steps advance
 * on timers that run on their own threads, so settle both advances the main looper and sleeps in
 * real time. Tests then read the stored entries back by objective after back presses, after
 * leaving part-way and after finishing.
 */
package com.rensato.prostate.Ui.Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensato.prostate.MainActivity;
import com.rensato.prostate.MainApplication;
import com.rensato.prostate.R;
import com.rensato.prostate.SyncRecordFactory;
import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.entries.Answer;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Ui.Dialog.HealthyMoment.HealthyMomentActivity;
import com.rensato.prostate.entry.MedicationEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The native healthy-moment flow: mood, symptom and medication steps, from the stored healthy
 * moment and the synced objectives.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthyMomentActivityTest {
    private Application app;
    private ActivityController<HealthyMomentActivity> controller;

    @Before
    public void seed() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        resolver.insert(ContentUris2.answersUri,
                new Answer().setRemoteId(1001).setObjectiveRemoteId(100).setAnswerText("Good").toContentValues());
        // The mood answer also needs an image file named after its remote id; a 4x4 bitmap is
        // enough.
        try (FileOutputStream out = app.openFileOutput("Answer_1001.jpg", Context.MODE_PRIVATE)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        resolver.insert(ContentUris2.objectivesUri, new Objective().setRemoteId(200).setDetailName("Fatigue").setType("symptom").toContentValues());
        resolver.insert(ContentUris2.objectivesUri, new Objective().setRemoteId(201).setDetailName("Pain").setType("symptom").toContentValues());
        // Its type comes from the storylines medication string resource.
        resolver.insert(ContentUris2.objectivesUri, new Objective().setRemoteId(300).setDetailName("Aspirin")
                .setType(app.getString(R.string.storylines_medication_objective)).toContentValues());
    }

    private void start(String quests) {
        // commit writes synchronously, so the JSON is in place before the activity is built and
        // reads it.
        app.getSharedPreferences(app.getString(R.string.healthy_moment_shared_pref), Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.healthy_moment_shared_pref_json), "{\"id\":1,\"maxObjective\":5,\"quests\":[" + quests + "]}")
                .commit();
        controller = Robolectric.buildActivity(HealthyMomentActivity.class).setup();
        settle(0);
    }

    /**
     * Quest JSON fragments: mood quest 10 with objective 100, symptom quest 20 with objectives 200
     * and 201, medication quest 30 with objective 300.
     */
    private static final String MOOD = "{\"id\":10,\"title\":\"Moods\",\"objectives\":[100]}";
    private static final String SYMPTOM = "{\"id\":20,\"title\":\"Symptom\",\"objectives\":[200,201]}";
    private static final String MEDICATION = "{\"id\":30,\"title\":\"Medication\",\"objectives\":[300]}";

    /** Lets the steps' timers (on their own threads) and the main looper run for the given time. */
    private void settle(long millis) {
        // Steps of 50 ms advance the looper clock and let real time pass for the timer threads.
        // The do-while runs once even for 0, and a final idle drains whatever the last sleep left
        // posted.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickMood() {
        GridView grid = controller.get().findViewById(R.id.healthy_moment_mood_grid_view);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // Picks the first mood after measuring the grid so its children exist, then waits for the
        // step to move on.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        settle(1000);
    }

    /** Stored entry values by objective remote id. */
    private Map<Long, Double> storedValues() {
        // Later entries for the same objective overwrite earlier ones in the map.
        Map<Long, Double> values = new HashMap<>();
        Cursor cursor = app.getContentResolver().query(ContentUris2.entriesUri, Entry.Column.columnNames(), null, null, null);
        while (cursor.moveToNext()) {
            Entry entry = Entry.fromCursor(cursor);
            values.put(entry.getObjectiveRemoteId(), entry.getValue());
        }
        cursor.close();
        return values;
    }

    @Test
    public void answersEachStepStoresTheResponseAndOpensTheHistory() {
        MainApplication.getInstance().saveSessionAndNotify("{\"user\":{\"name\":\"Ann\"}}", false);
        start(MOOD + "," + SYMPTOM + "," + MEDICATION);
        // The saved session's user name fills the title.
        assertEquals(String.format(app.getString(R.string.healthy_moment_container_title), "Ann"),
                ((TextView) controller.get().findViewById(R.id.healthy_moment_container_title)).getText().toString());

        pickMood();
        // There are two symptom objectives, so the bad button is tapped twice, each time after the
        // slider settles.
        for (int symptom = 0; symptom < 2; symptom++) {
            settle(1500); // the slider settles in the middle before it takes values
            controller.get().findViewById(R.id.healthy_moment_symptom_bad).performClick();
        }
        settle(1000);
        controller.get().findViewById(R.id.healthy_moment_medication_took).performClick();
        settle(1000);

        Map<Long, Double> values = storedValues();
        // The mood step stores the chosen answer's remote id 1001 as the value; a bad symptom
        // stores 10 and taken medication stores 0.
        assertEquals(1001.0, values.get(100L), 0.0);
        assertEquals(10.0, values.get(200L), 0.0);
        assertEquals(10.0, values.get(201L), 0.0);
        assertEquals(0.0, values.get(300L), 0.0);
        // Finishing opens MainActivity on the storylines action and saves the history tab in the
        // default preferences.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(app.getString(R.string.action_show_storylines), started.getAction());
        assertEquals("HISTORY", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(app.getString(R.string.healthy_moment_shared_pref_tab), null));
    }

    @Test
    public void backUndoesTheLastAnswer() {
        start(MOOD + "," + SYMPTOM);
        pickMood();

        // Back right after the mood undoes it, so stopping the activity stores no mood entry.
        controller.get().onBackPressed();
        settle(0);
        controller.pause().stop();

        assertNull(storedValues().get(100L));
    }

    /** Leaving part-way stores the answers so far; finishing later adds the rest, each once. */
    @Test
    public void leavingPartWayThenFinishingStoresEachAnswerOnce() {
        start(MOOD + "," + SYMPTOM);
        pickMood();
        settle(1500);
        controller.get().findViewById(R.id.healthy_moment_symptom_bad).performClick();
        // Stopping after one symptom and resuming; the next tap answers the remaining symptom.
        controller.pause().stop();
        controller.start().resume();
        settle(1500);
        controller.get().findViewById(R.id.healthy_moment_symptom_bad).performClick();
        settle(1000);
        // a second tap after the flow has ended
        controller.get().findViewById(R.id.healthy_moment_symptom_bad).performClick();
        controller.pause().stop();

        Cursor entries = app.getContentResolver().query(ContentUris2.entriesUri, null, null, null, null);
        Cursor responses = app.getContentResolver().query(ContentUris2.responsesUri, null, null, null, null);
        // Three entries, one per answered objective, with neither the resume nor the late tap
        // adding a copy; the responses table holds two rows.
        assertEquals(3, entries.getCount());
        assertEquals(2, responses.getCount());
        entries.close();
        responses.close();
    }

    @Test
    public void moodIsPickedAgainAfterGoingBackToIt() {
        start(MOOD + "," + SYMPTOM);
        pickMood();
        controller.get().onBackPressed();
        settle(0);

        pickMood();
        // The symptom step appearing shows that the second mood pick moved the flow on.
        assertNotNull(controller.get().findViewById(R.id.healthy_moment_symptom_bad));
    }

    @Test
    public void medicationAlreadyEnteredTodayLeavesNothingToTake() {
        // A taken medication entry already saved today for objective 300 on quest 30.
        SyncRecordFactory.saveNewRecord(app, 30L, new MedicationEntry(300, MedicationEntry.MedicationStatus.TAKEN, null, null),
                SyncRecordFactory.currentTimestamp());
        start(MOOD + "," + MEDICATION);

        LinearLayout progress = controller.get().findViewById(R.id.healthy_moment_progress_layout);
        // With the medication already taken only the mood step counts, leaving one progress mark.
        assertEquals(1, progress.getChildCount());
    }
}
