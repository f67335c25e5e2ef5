package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import android.view.View;

class TakeMedicationClickListener implements View.OnClickListener {
    final HealthyMomentDialogDoFragment fragment;

    TakeMedicationClickListener(HealthyMomentDialogDoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.takeMedication();
    }
}
