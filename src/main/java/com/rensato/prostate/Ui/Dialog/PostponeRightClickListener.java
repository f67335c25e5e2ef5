/*
 * Forwards taps on the first postpone button to the fragment's runRightAction, which does nothing
 * until an action is set.
 */
package com.rensato.prostate.Ui.Dialog;

import android.view.View;

class PostponeRightClickListener implements View.OnClickListener {
    final HSPostponeFragment fragment;

    PostponeRightClickListener(HSPostponeFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.runRightAction();
    }
}
