package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import android.view.View;

class PostponeClickListener implements View.OnClickListener {
    final HealthyMomentDialogDoFragment fragment;

    PostponeClickListener(HealthyMomentDialogDoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.postpone();
    }
}
