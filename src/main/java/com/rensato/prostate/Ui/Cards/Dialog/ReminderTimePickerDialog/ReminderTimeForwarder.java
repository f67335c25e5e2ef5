/*
 * Relays a time picked in the card's response view to the card's own listener, first passing false
 * to CardUtils.setClickableRecursive on that view so its buttons stop taking clicks once a time is
 * chosen.
 */
package com.rensato.prostate.Ui.Cards.Dialog.ReminderTimePickerDialog;

import com.rensato.prostate.Ui.Cards.CardUtils;

/**
 * @see TimeButtonClickListener
 * @see ReminderTimePickerCard
 */
class ReminderTimeForwarder implements ReminderTimePickerResponseView.ResponseTimeListener {
    final ReminderTimePickerCard card;

    /**
     * @param card A non-null {@link com.rensato.prostate.Ui.Cards.Dialog.ReminderTimePickerDialog.ReminderTimePickerCard}.
     */
    ReminderTimeForwarder(ReminderTimePickerCard card) {
        this.card = card;
    }

    @Override
    public void onTimeSelected(int time) {
        CardUtils.setClickableRecursive(card.responseView, false);
        card.listener.onTimeSelected(time);
    }
}
