/*
 * Forwards taps on the triple postpone button to the fragment's runTripleAction, which does
 * nothing until an action is set.
 */
package com.rensato.prostate.Ui.Dialog;

import android.view.View;

class PostponeTripleClickListener implements View.OnClickListener {
    final HSPostponeFragment fragment;

    PostponeTripleClickListener(HSPostponeFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.runTripleAction();
    }
}
