package com.rensato.prostate.Ui.Dialog.Medication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Medication.MedicationReminderCardButton;

/**
 * The "Do" content of the medication reminder dialog: taken, skip, missed or postpone. Each click
 * goes to the hosting HSMedicationDialogActivity as a MedicationAction.
 */
public class HSMedicationDoFragment extends Fragment {

    public static final String TAG = HSMedicationDoFragment.class.getSimpleName();

    private void handleAction(HSMedicationDialogActivity.MedicationAction action) {
        ((HSMedicationDialogActivity) getActivity()).handleAction(action);
    }

    final void onTakenClicked() {
        handleAction(HSMedicationDialogActivity.MedicationAction.MEDICATION_TAKEN);
    }

    final void onSkipClicked() {
        handleAction(HSMedicationDialogActivity.MedicationAction.MEDICATION_SKIP);
    }

    final void onMissedClicked() {
        handleAction(HSMedicationDialogActivity.MedicationAction.MEDICATION_MISSED);
    }

    final void onPostponeClicked() {
        handleAction(HSMedicationDialogActivity.MedicationAction.MEDICATION_POSTPONE);
    }

    private void bindButton(View mainView, int id, int color, View.OnClickListener listener) {
        MedicationReminderCardButton button = (MedicationReminderCardButton) mainView.findViewById(id);
        button.setColor(color, color);
        button.setOnClickListener(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_medication_dialog_do, container, false);

        // The title is the reminder's notes, e.g. "Aspirin @ 8:00 AM".
        String notes = getActivity().getIntent().getStringExtra(getString(R.string.notifications_action_extra_reminder_notes));
        ((TextView) mainView.findViewById(R.id.dialog_fragment_title)).setText(notes);
        ((TextView) mainView.findViewById(R.id.dialog_fragment_subtitle)).setText(
                String.format(getString(R.string.dialog_subtitle), getString(R.string.app_name)));

        bindButton(mainView, R.id.medication_dialog_do_taken, R.color.medication_taken, new DoFragmentTakenListener(this));
        bindButton(mainView, R.id.medication_dialog_do_skip, R.color.medication_skip, new DoFragmentSkipListener(this));
        bindButton(mainView, R.id.medication_dialog_do_missed, R.color.medication_skip, new DoFragmentMissedListener(this));
        bindButton(mainView, R.id.medication_dialog_do_postpone, R.color.medication_postpone, new DoFragmentPostponeListener(this));

        return mainView;
    }
}
