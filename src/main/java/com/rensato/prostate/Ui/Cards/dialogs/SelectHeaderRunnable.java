/*
 * Posted by HeaderToggleListener to select the dialog's card name again after it was cleared.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

class SelectHeaderRunnable implements Runnable {
    final HeaderToggleListener listener;

    SelectHeaderRunnable(HeaderToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dialog.cardName.setSelected(true);
    }
}
