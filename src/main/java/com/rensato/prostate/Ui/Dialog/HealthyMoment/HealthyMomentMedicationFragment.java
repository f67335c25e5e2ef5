/*
 * Medication step of a healthy moment: shows a medication name with took and skipped buttons. On
 * each answer it stores the medication, objective id and reminder time, then schedules the base
 * class's delayed answer transition. On first creation the initial values come from the arguments;
 * a view created later shows the stored name instead. hideThenRun() hides views and runs a task
 * wrapped in ResetAndPostRunnable after the long transition duration.
 */
package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Medication.MedicationReminderCardButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Shows a medication prompt as part of the Healthy Moment feature set. The prompt lets the user
 * record the medication as taken or skipped.
 */

public class HealthyMomentMedicationFragment extends HealthyMomentListContentFragment {

    /**
     * Null until set from the arguments or an answer; onCreateView uses it to choose between those
     * two sources.
     */
    private String medicationName = null;
    String reminderTime = null;
    /**
     * Stays -1 when neither the arguments nor an answer supply an objective id.
     */
    long objectiveId = -1L;

    /**
     * Each listener gets this fragment and the root view; took and skipped use the taken and skip
     * colors.
     */
    private void bindButtons(final View mainView) {

        // took medication
        final MedicationReminderCardButton tookButton = (MedicationReminderCardButton)
                mainView.findViewById(R.id.healthy_moment_medication_took);
        tookButton.setColor(R.color.medication_taken, R.color.medication_taken);
        tookButton.setOnClickListener(new MedicationTakenClickListener(this, mainView));

        // skipped medication
        final MedicationReminderCardButton skippedButton = (MedicationReminderCardButton)
                mainView.findViewById(R.id.healthy_moment_medication_skipped);
        skippedButton.setColor(R.color.medication_skip, R.color.medication_skip);
        skippedButton.setOnClickListener(new MedicationSkippedClickListener(this, mainView));
    }

    /**
     * Uses healthy_moment_transition_duration_long rather than the shorter delay used by
     * scheduleTransition(), on the same shared scheduler.
     */
    protected void hideThenRun(final View descriptionView, final View answerView, final Runnable runnable) {

        hideViews(descriptionView, answerView);

        final ResetAndPostRunnable resetRunnable = new ResetAndPostRunnable(this, runnable);

        final long duration = getResources().getInteger(R.integer.healthy_moment_transition_duration_long);

        transitionExecutor.schedule(resetRunnable, duration, TimeUnit.MILLISECONDS);
    }

    /**
     * A null view returns at once. The background list puts the cross before the check, the same
     * order showAnswer() uses.
     */
    protected void updateAnswerState(final View entryView, final boolean correct) {

        if (entryView == null) {
            return;
        }

        final View descriptionView = entryView.findViewById(R.id.healthy_moment_medication_question);
        final View answerView = entryView.findViewById(R.id.healthy_moment_medication_detail);
        final View medicationOk = entryView.findViewById(R.id.healthy_moment_medication_check);
        final View medicationNo = entryView.findViewById(R.id.healthy_moment_medication_cross);
        final View medicationIcon = entryView.findViewById(R.id.healthy_moment_medication_icon);

        final List<View> backgroundViews = new ArrayList<>();
        backgroundViews.add(medicationNo);
        backgroundViews.add(medicationOk);

        startEntryAnimation(correct, descriptionView, answerView, medicationIcon, backgroundViews);
    }

    /**
     * Marks the medication as taken (correct is true). This must run after onCreateView, because
     * showAnswer() finds its views through getView().
     */
    public void setMedication(final String medication,
                              final long objectiveId,
                              final String reminderTime) {

        this.medicationName = medication;
        this.objectiveId = objectiveId;
        this.reminderTime = reminderTime;

        showAnswer(medication, true);
    }

    /**
     * Gathers the views of the current view and schedules the delayed transition that puts the
     * medication name into the label.
     */
    protected void showAnswer(final String medication, final boolean correct) {

        final View mainView = getView();

        final View descriptionView = mainView.findViewById(R.id.healthy_moment_medication_question);
        final View answerView = mainView.findViewById(R.id.healthy_moment_medication_detail);
        final TextView medicationNameView = (TextView) mainView.findViewById(R.id.healthy_moment_medication_label);
        final View medicationOk = mainView.findViewById(R.id.healthy_moment_medication_check);
        final View medicationNo = mainView.findViewById(R.id.healthy_moment_medication_cross);
        final View medicationIcon = mainView.findViewById(R.id.healthy_moment_medication_icon);

        final List<View> backgroundViews = new ArrayList<>();
        backgroundViews.add(medicationNo);
        backgroundViews.add(medicationOk);

        scheduleTransition(medication, correct, descriptionView, answerView, medicationNameView, medicationIcon,
                backgroundViews);
    }

    /**
     * Same as setMedication() but with correct false, which marks the medication as skipped.
     */
    public void setMedicationSkipped(final String medication,
                                     final long objectiveId,
                                     final String reminderTime) {

        this.medicationName = medication;
        this.objectiveId = objectiveId;
        this.reminderTime = reminderTime;

        showAnswer(medication, false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View mainView = inflater.inflate(R.layout.fragment_healthy_moment_medication, container, false);

        final TextView medicationNameView = (TextView) mainView.findViewById(R.id.healthy_moment_medication_label);

        // A null name means the values were never set, so they are read from the arguments.
        // Otherwise the stored name is shown and the arguments are ignored.
        if (medicationName == null) {

            // The arguments must be present here; containsKey on a null Bundle throws.
            final Bundle arguments = getArguments();
            if (arguments.containsKey("HS_HEALTHY_MOMENT_INITIAL_MED")) {

                final String medication = arguments.getString("HS_HEALTHY_MOMENT_INITIAL_MED");
                medicationNameView.setText(medication);

                // Reads the same key again, so medicationName matches the label text.
                medicationName = arguments.getString("HS_HEALTHY_MOMENT_INITIAL_MED");
            }
            // Without this key objectiveId keeps its earlier value, -1 by default.
            if (arguments.containsKey("HS_HEALTHY_MOMENT_INITIAL_OBJECTIVE_ID")) {
                final long objectiveId = arguments.getLong("HS_HEALTHY_MOMENT_INITIAL_OBJECTIVE_ID");

                this.objectiveId = objectiveId;
            }
            if (arguments.containsKey("HS_HEALTHY_MOMENT_INITIAL_MED_REMINDER_TIME")) {
                this.reminderTime = arguments.getString("HS_HEALTHY_MOMENT_INITIAL_MED_REMINDER_TIME");
            }

        } else {

            medicationNameView.setText(medicationName);
        }

        // configure medication icon choice buttons
        bindButtons(mainView);

        // The view always starts in the correct (taken) state, whatever answer was given before.
        updateAnswerState(mainView, true);

        return mainView;
    }
}
