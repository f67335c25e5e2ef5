/*
 * Content of the healthy moment dialog: a title, a subtitle filled with the app name, and play,
 * postpone and cancel buttons. Each button gets a click listener built with this fragment. The
 * package-level methods take the matching step: finishing the host with a toast, or calling
 * openMainAndMarkDone or showPostponeFragment on the host HealthyMomentDialogActivity.
 */
package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Medication.MedicationReminderCardButton;

/**
 * The "Do" content fragment for the healthy moment fragment dialog.
 */

public class HealthyMomentDialogDoFragment extends Fragment {

    public static final String TAG = HealthyMomentDialogDoFragment.class.getSimpleName();

    private MedicationReminderCardButton takenButton;
    private MedicationReminderCardButton postponeButton;
    private MedicationReminderCardButton skipButton;

    /**
     * Each button gets the same color for both arguments of setColor.
     */
    private void bindButtons(final View mainView) {

        takenButton = (MedicationReminderCardButton) mainView.findViewById(R.id.healthy_moment_do_play);
        takenButton.setColor(R.color.medication_taken, R.color.medication_taken);
        takenButton.setOnClickListener(new TakeMedicationClickListener(this));

        // postpone
        postponeButton = (MedicationReminderCardButton) mainView.findViewById(R.id.healthy_moment_do_postpone);
        postponeButton.setColor(R.color.medication_postpone, R.color.medication_postpone);
        postponeButton.setOnClickListener(new PostponeClickListener(this));

        // skip
        skipButton = (MedicationReminderCardButton) mainView.findViewById(R.id.healthy_moment_do_cancel);
        skipButton.setColor(R.color.medication_skip, R.color.medication_skip);
        skipButton.setOnClickListener(new CancelWithToastClickListener(this));
    }

    /**
     * Finishes the host first, then shows a long toast built from the follow-up format and the app
     * name. A toast stays on screen after its activity closes.
     */
    final void cancelWithToast() {

        // finish activity and show toast
        getActivity().finish();

        final String toastFormat = getString(R.string.healthy_moment_cancel_followup);
        final String appTitle = getString(R.string.app_name);

        final String toastMessage = String.format(toastFormat, appTitle);

        final Toast toast =
                Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * The cast requires the host to be a HealthyMomentDialogActivity; any other host throws
     * ClassCastException.
     */
    final void takeMedication() {

        final HealthyMomentDialogActivity activity = (HealthyMomentDialogActivity) getActivity();

        activity.openMainAndMarkDone();
    }

    /**
     * Same host requirement as takeMedication(): the cast throws for any other activity.
     */
    final void postpone() {

        final HealthyMomentDialogActivity activity = (HealthyMomentDialogActivity) getActivity();

        activity.showPostponeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final View mainView = inflater.inflate(R.layout.fragment_healthy_moment_dialog_do, container, false);

        final String dialogFragmentTitle = getString(R.string.healthy_moment_dialog_title);
        final String dialogFragmentSubtitleFormat = getString(R.string.dialog_subtitle);
        final String appName = getString(R.string.app_name);
        // The subtitle format takes the app name as its argument.
        final String dialogFragmentSubtitle = String.format(dialogFragmentSubtitleFormat, appName);

        ((TextView) mainView.findViewById(R.id.dialog_fragment_title)).setText(dialogFragmentTitle);
        ((TextView) mainView.findViewById(R.id.dialog_fragment_subtitle)).setText(dialogFragmentSubtitle);

        bindButtons(mainView);

        return mainView;
    }
}
