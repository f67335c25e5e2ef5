package com.rensato.prostate.Ui.Dialog.Medication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Medication.MedicationReminderCardButton;

/**
 * Closing content of the medication reminder dialog, shown once the answer is stored: the
 * medication history (its arguments go on to HSMedicationHistoryFragment) and a done button.
 */
public class HSMedicationCloseFragment extends Fragment {

    public static final String TAG = HSMedicationCloseFragment.class.getSimpleName();

    final void finishActivity() {
        ((HSMedicationDialogActivity) getActivity()).finishAndRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_medication_dialog_close, container, false);

        MedicationReminderCardButton doneButton = (MedicationReminderCardButton) mainView.findViewById(R.id.medication_dialog_close_done);
        doneButton.setColor(R.color.medication_taken, R.color.medication_taken);
        doneButton.setOnClickListener(new CloseActivityListener(this));
        mainView.findViewById(R.id.medication_dialog_history_container).setOnClickListener(new CloseFragmentListener(this));

        if (savedInstanceState == null) {
            HSMedicationHistoryFragment historyFragment = new HSMedicationHistoryFragment();
            historyFragment.setArguments(getArguments());
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.medication_dialog_history_container, historyFragment, HSMedicationHistoryFragment.TAG)
                    .commit();
        }
        return mainView;
    }
}
