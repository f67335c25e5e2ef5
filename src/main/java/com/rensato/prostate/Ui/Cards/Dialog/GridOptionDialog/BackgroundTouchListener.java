/*
 * Touch listener that hides the card's soft keyboard on any touch. It then returns false, so the
 * touched view still handles the event normally.
 */
package com.rensato.prostate.Ui.Cards.Dialog.GridOptionDialog;

import android.view.MotionEvent;
import android.view.View;

class BackgroundTouchListener implements View.OnTouchListener {
    final GridOptionCard owner;

    BackgroundTouchListener(GridOptionCard owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        owner.hideKeyboard();
        return false;
    }
}
