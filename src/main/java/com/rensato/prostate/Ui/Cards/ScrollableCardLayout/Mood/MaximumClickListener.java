/*
 * Handles a tap on the mood slider's maximum end: moves the bar to 100 and opens the
 * positive-answer dialog.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Mood;

import android.view.View;

class MaximumClickListener implements View.OnClickListener {
    final MoodCard card;

    MaximumClickListener(MoodCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        card.seekBar.setProgress(100);
        card.openDialog(true);
    }
}
