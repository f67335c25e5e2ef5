/*
 * Runs a healthy moment as a series of entry steps built by EntryLoader from a JSON healthy moment
 * kept in shared preferences. Each step's fragment is shown inside a container fragment that draws
 * the step progress. A stack holds one ResponseEntry per step shown: a response is pushed as its
 * step appears, and answers from ResponseListener attach to the top response and move the flow
 * forward. Back rewinds the progress, drops the last answer and pops the left step's response.
 * Responses are written through ContentSync when the last step ends, or on stop when unsaved, and
 * an account sync is then requested.
 */
package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.rensato.prostate.MainActivity;
import com.rensato.prostate.R;
import com.rensato.prostate.SyncRecordFactory;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.PendingReminderQueue;
import com.rensato.prostate.Sync.Notification.NotificationSyncService;
import com.rensato.prostate.Sync.ContentProvider.entries.ResponseEntry;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.ContentSync;
import com.rensato.prostate.Ui.Dialog.HealthyMoment.entries.EntryLoader;
import com.rensato.prostate.Ui.Dialog.HealthyMoment.entries.HealthyMomentEntry;
import com.rensato.prostate.Ui.Dialog.ResponseActivity;
import com.rensato.prostate.progress.DateFormatter;
import com.rensato.prostate.model.HealthyMoment;

import hirondelle.date4j.DateTime;

import java.util.Date;
import java.util.List;
import java.util.Stack;
import java.util.TimeZone;

/**
 * A holder for the healthy moment interface that coordinates healthy moment entry fragments.
 */

public class HealthyMomentActivity extends ResponseActivity {

    /**
     * Passed to EntryLoader when the steps are built; each Entry it receives goes straight into
     * advance().
     */
    public class ResponseListener implements ResponseActivity.ResponseListener {

        @Override
        public void onResponse(final Entry entry) {

            advance(entry);
        }
    }

    private static final String TAG = HealthyMomentActivity.class.getSimpleName();

    private HealthyMomentContainerFragment containerFragment;

    private List<HealthyMomentEntry> steps;
    private EntryLoader stepLoader;

    private ResponseListener responseListener = new ResponseListener();

    /**
     * Index into steps. It reaches steps.size() once the last step ends, which sends advance() to
     * its early return and onBackPressed() to plain finish().
     */
    private int currentStep = 0;

    /**
     * Holds one response per step shown, in order; the top is the step on screen and receives its
     * answers.
     */
    private Stack<ResponseEntry> entries = new Stack<>();

    /**
     * True once entries are written. advance() clears it, so onStop() saves again if answers
     * arrive after a save; that save adds only what was not written yet.
     */
    private boolean saved = false;

    /**
     * A null entry, or an empty stack, records nothing. Otherwise the answer is timestamped and
     * attached to the response of the step on screen.
     */
    private void recordAnswer(final Entry entry) {

        if (entry == null) {
            return;
        }

        // push results
        if (!entries.isEmpty() && entries.peek() != null) {

            final ResponseEntry responseEntry = entries.peek();

            entry.setCreatedAt(SyncRecordFactory.currentTimestamp());

            responseEntry.addObjective(entry);
        }
    }

    /**
     * Creates the response for the step about to appear. It is stamped with the current time
     * formatted in the default time zone and tied to the step's value and objective id.
     */
    private void pushEntry(final HealthyMomentEntry one) {

        TimeZone tz = TimeZone.getDefault();
        DateTime dateTime = DateTime.now(tz);
        long millis = dateTime.getMilliseconds(tz);
        Date entryDate = new Date(millis);
        final String measuredAt = DateFormatter.format(entryDate, true, tz);

        ResponseEntry responseEntry = new ResponseEntry();
        responseEntry.setMeasuredAt(measuredAt);
        responseEntry.setVisible(true);
        responseEntry.setQuestRemoteId(one.getValue());
        responseEntry.setHealthyMomentId(one.getObjectiveId());

        entries.add(responseEntry);
    }

    /**
     * Every answer advances the progress and is recorded. A step that has more sub-entries moves
     * to its next one; otherwise the flow moves to the next step or finishes.
     */
    private void advance(final Entry entry) {

        // short-circuit for after exit
        if (currentStep >= steps.size()) {

            return;
        }

        saved = false;

        // Progress moves once per answer, including answers inside a multi-part step. This keeps
        // it in step with rewindProgress(), which runs once per Back.
        containerFragment.advanceProgress();

        recordAnswer(entry);

        final HealthyMomentEntry current = steps.get(currentStep);
        if (current.hasNext()) {
            current.next();

        } else {
            // Example with 3 steps: at currentStep 0 or 1 a finished step shows the next one; at 2
            // it exits.
            if (currentStep < steps.size() - 1) {
                // advance
                currentStep++;
                showCurrentStep();

            } else {
                // exit
                currentStep++;
                // The increment runs before finishing so that currentStep equals steps.size(),
                // sending any late answer or Back to the exit branches.
                finishToMain();
            }
        }
    }

    /**
     * Inserts every open response, including ones with no answers, then requests an account sync.
     * A response written by an earlier save (the screen was left part-way) gets only the answers
     * recorded since then.
     */
    private void saveEntries() {

        saved = true;

        for (final ResponseEntry entry : entries) {
            // An id of 0 means the response was never inserted, so it is written with its answers.
            // A response saved earlier only gets its answers that still have id 0.
            if (entry.getId() == 0) {
                ContentSync.insertEntry(this, entry);
            } else {
                for (final Entry answer : entry.getObjectives()) {
                    if (answer.getId() == 0) {
                        // Links the new answer to the stored response before inserting it on its
                        // own.
                        answer.setResponseId(entry.getId());
                        ContentSync.insertResponseWithAnswers(answer, getContentResolver());
                    }
                }
            }
        }

        // Runs after every save, whether or not anything new was written.
        NotificationSyncService.requestAccountSync(this);
    }

    /**
     * Undoes the most recent answer on the response of the step on screen; it does nothing when
     * the stack or its answers are empty.
     */
    private void commitTopEntry() {

        if (!entries.isEmpty() && entries.peek() != null) {

            final ResponseEntry responseEntry = entries.peek();

            if (responseEntry.hasObjectives()) {
                responseEntry.popObjective();
            }
        }
    }

    /**
     * Saves first, then records HISTORY in the default preferences under the tab key that
     * MainActivity reads. It then reopens MainActivity and closes this screen.
     */
    private void finishToMain() {

        saveEntries();

        // Have MainActivity select the history tab.

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(getResources().getString(R.string.healthy_moment_shared_pref_tab),
            "HISTORY");
        editor.apply();

        // Take the user back to the app
        final Intent i = new Intent(this, MainActivity.class);
        i.setAction(getString(R.string.action_show_storylines));
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task, instead of
        // stacking a new copy on top.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    /**
     * The response is pushed before the fragment swap so that the stack stays one response per
     * step shown. The back-stack entry lets super.onBackPressed() undo this replacement.
     */
    private void showCurrentStep() {

        final HealthyMomentEntry one = steps.get(currentStep);

        pushEntry(one);

        final FragmentManager fm = getSupportFragmentManager();
        final Fragment f = one.getFragment();
        final FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.healthy_moment_content_container, f, one.getType());
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onBackPressed() {

        // Back inside the flow steps to the previous sub-entry or the previous step. After the
        // flow has ended it only closes the screen.
        if (currentStep < steps.size()) {

            // Rewinds once per Back, matching the one advance per answer.
            containerFragment.rewindProgress();

            final HealthyMomentEntry current = steps.get(currentStep);
            if (current.hasPrevious()) {
                current.previous();

            } else {
                // back to the last question
                currentStep--;

                // Pops the fragment back stack, bringing back the previous step's fragment. The
                // first step was never added to the back stack.
                super.onBackPressed();

                // Discards the response of the step being left, so the previous step's response is
                // on top again for commitTopEntry().
                entries.pop();
            }

            // drop the last answer recorded on the current entry
            commitTopEntry();

        } else {
            // currentStep is at steps.size() here, so the flow has already saved and finished.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            extras.getInt("ARGS_HEALTHY_MOMENT_REMINDER_ID", 0);
        }

        // Retrieve HM from shared prefs, and JSON deserialize if present.
        String healthyMomentJSON = null;
        final SharedPreferences prefs = getSharedPreferences(
                getString(R.string.healthy_moment_shared_pref), Context.MODE_PRIVATE);
        // A missing key gives null, and Gson returns null for null JSON, so EntryLoader then
        // receives a null healthy moment.
        healthyMomentJSON = prefs.getString(getString(R.string.healthy_moment_shared_pref_json), null);

        HealthyMoment healthyMoment = new Gson().fromJson(healthyMomentJSON, HealthyMoment.class);

        // generate the healthy moment for processing...
        stepLoader = new EntryLoader();
        steps = stepLoader.loadEntries(this, healthyMoment, responseListener);

        containerFragment = new HealthyMomentContainerFragment();

        // build up the fragment list...
        final Bundle arguments = new Bundle();
        // The number of progress circles comes from the loader's count.
        arguments.putInt("ARGS_NUM_STEPS", stepLoader.count);
        containerFragment.setArguments(arguments);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The container is committed before the first step, so the step's fragment has its
        // healthy_moment_content_container to go into.
        ft.replace(android.R.id.content, containerFragment, TAG);
        ft.commit();

        // now start the first child step
        if (steps.size() > 0) {
            // The first step is shown without addToBackStack, so Back on it does not pop a
            // fragment; its response is pushed like every other step's.
            final HealthyMomentEntry one = steps.get(currentStep);

            pushEntry(one);

            final Fragment f = one.getFragment();
            final FragmentTransaction ft2 = fm.beginTransaction();
            ft2.replace(R.id.healthy_moment_content_container, f, one.getType());
            ft2.commit();
        }
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        // Leaving before the end still stores the answers given so far; a finished flow has
        // already set saved.
        super.onStop();

        // save entries if not yet saved, then reset pending reminders
        if (!saved) {
            saveEntries();
        }

        // Runs on every stop, whether or not anything was saved.
        PendingReminderQueue.getInstance().reset();
    }
}
