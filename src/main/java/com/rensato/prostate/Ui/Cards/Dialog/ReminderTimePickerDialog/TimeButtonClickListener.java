/*
 * Click handler shared by the time buttons: when the response view has a listener it marks the
 * tapped button selected and reports its time, and the cast assumes every view it is attached to
 * is a ReminderTimePickerButton.
 */
package com.rensato.prostate.Ui.Cards.Dialog.ReminderTimePickerDialog;

import android.view.View;

/**
 * @see ReminderTimeForwarder
 */
class TimeButtonClickListener implements View.OnClickListener {
    final ReminderTimePickerResponseView responseView;

    /**
     * @param responseView A non-null {@link ReminderTimePickerResponseView}.
     */
    TimeButtonClickListener(ReminderTimePickerResponseView responseView) {
        this.responseView = responseView;
    }

    @Override
    public void onClick(View v) {
        if (responseView.listener != null) {
            v.setSelected(true);
            responseView.listener.onTimeSelected(((ReminderTimePickerButton)v).getTime());
        }
    }
}
