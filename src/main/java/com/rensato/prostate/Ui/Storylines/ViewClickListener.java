/*
 * Handles a click by posting ShowStorylinesRunnable to the clicked view, so the day switch runs
 * after the current click dispatch completes.
 */
package com.rensato.prostate.Ui.Storylines;

import android.view.View;

class ViewClickListener implements View.OnClickListener {


    final FiveDaysStorylinesFragment fragment;

    ViewClickListener(FiveDaysStorylinesFragment fiveDaysStorylinesFragment) {
        this.fragment = fiveDaysStorylinesFragment;
    }

    @Override
    public void onClick(View view) {
        view.post(new ShowStorylinesRunnable(this));
    }
}
