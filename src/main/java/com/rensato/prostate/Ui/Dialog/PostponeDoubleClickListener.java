/*
 * Forwards taps on the double postpone button to the fragment's runDoubleAction, which ignores
 * them while no action is set.
 */
package com.rensato.prostate.Ui.Dialog;

import android.view.View;

class PostponeDoubleClickListener implements View.OnClickListener {
    final HSPostponeFragment fragment;

    PostponeDoubleClickListener(HSPostponeFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.runDoubleAction();
    }
}
