package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import android.view.View;

class CancelWithToastClickListener implements View.OnClickListener {
    final HealthyMomentDialogDoFragment fragment;

    CancelWithToastClickListener(HealthyMomentDialogDoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.cancelWithToast();
    }
}
