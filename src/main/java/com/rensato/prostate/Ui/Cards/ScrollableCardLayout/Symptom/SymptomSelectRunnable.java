/*
 * Posted by SymptomCard.onClick to mark the card's name selected after the current message-queue
 * pass.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Symptom;

class SymptomSelectRunnable implements Runnable {
    final SymptomCard card;

    SymptomSelectRunnable(SymptomCard card) {
        this.card = card;
    }

    @Override
    public void run() {
        card.nameView.setSelected(true);
    }
}
