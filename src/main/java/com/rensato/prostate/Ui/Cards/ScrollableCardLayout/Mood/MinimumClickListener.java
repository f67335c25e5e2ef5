/*
 * Handles a tap on the mood slider's minimum end: moves the bar to 0 and opens the negative-answer
 * dialog.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Mood;

import android.view.View;

class MinimumClickListener implements View.OnClickListener {
    final MoodCard card;

    MinimumClickListener(MoodCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        card.seekBar.setProgress(0);
        card.openDialog(false);
    }
}
