/*
 * Receives the mood dialog's events for one side, records the picked answer on the card, and
 * passes it with the comment to the card's listener.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Mood;

import com.rensato.prostate.Ui.Cards.Dialog.GridOptionDialog.GridOptionCard;

class MoodDialogListener implements GridOptionCard.GridOptionListener {
    final MoodCard card;
    final boolean positive;

    MoodDialogListener(MoodCard card, boolean positiveValue) {
        this.card = card;
        this.positive = positiveValue;
    }

    @Override
    public void onSkipped() {
    }

    @Override
    public void onOptionSelected(final int position) {
        // The side fixed at construction decides which answer list the grid position indexes.
        if (positive) {
            card.selectedAnswer = card.positiveAnswers.get(position);
        } else {
            card.selectedAnswer = card.negativeAnswers.get(position);
        }
        card.dialog.initViews();
    }

    @Override
    public void onCommentSubmitted(String comment) {
        // With no listener set, the comment is dropped and the dialog stays open.
        if (card.listener != null) {
            // An empty comment is passed on as null
            card.listener.onAnswer(card.selectedAnswer, comment.equals("") ? null : comment);
            card.dialog.dismiss();
        }
    }
}
