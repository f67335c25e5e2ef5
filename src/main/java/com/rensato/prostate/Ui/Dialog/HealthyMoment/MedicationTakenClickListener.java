package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import android.view.View;

import com.rensato.prostate.R;
import com.rensato.prostate.entry.MedicationEntry;

class MedicationTakenClickListener implements View.OnClickListener {
    final HealthyMomentMedicationFragment fragment;
    final View view;

    MedicationTakenClickListener(HealthyMomentMedicationFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.responded) {
            View icon = view.findViewById(R.id.healthy_moment_medication_icon);
            View check = view.findViewById(R.id.healthy_moment_medication_check);

            fragment.hideThenRun(icon, check, new Runnable() {
                @Override
                public void run() {
                    MedicationEntry entry = new MedicationEntry(fragment.objectiveId);
                    entry.setSyncState(MedicationEntry.MedicationStatus.TAKEN);
                    entry.setReminderTime(fragment.reminderTime);

                    fragment.listener.onResponse(entry);
                }
            });
        }

        fragment.responded = true;
    }
}
