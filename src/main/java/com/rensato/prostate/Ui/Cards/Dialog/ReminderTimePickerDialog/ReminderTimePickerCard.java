/*
 * Dialog card that hosts the reminder-time picker: bindContent fills the header, message and icon
 * and adds a fresh response view as its option, whose chosen time travels through
 * ReminderTimeForwarder to the CardTimeListener set here.
 */
package com.rensato.prostate.Ui.Cards.Dialog.ReminderTimePickerDialog;

import android.content.Context;
import android.view.View;

import com.rensato.prostate.Ui.Cards.dialogs.BroadcastCloseDialog;

public class ReminderTimePickerCard extends BroadcastCloseDialog {
    CardTimeListener listener;
    ReminderTimePickerResponseView responseView;

    public ReminderTimePickerCard(Context context) {
        super(context);
    }

    public interface CardTimeListener {
        void onTimeSelected(int time);
    }

    private View createView() {
        responseView = new ReminderTimePickerResponseView(getContext());
        responseView.setListener(new ReminderTimeForwarder(this));

        return responseView;
    }

    public void bindContent(int color, String cardTitle, String questionText, int iconResourceId) {
        setHeaderColor(color);

        resetOptionsMinHeight();

        addOption(createView());

        setCardName(cardTitle);

        setMessage(questionText);
        setIconResource(iconResourceId);
    }

    /**
     * The forwarder reads this field when a time is chosen, not when the view is built, so setting
     * it after bindContent still works.
     */
    public void setListener(CardTimeListener listener) {
        this.listener = listener;
    }
}
