/*
 * Connects the grid view to its owning card. Skips go to the card's listener when one is set, and
 * item selections go to selectOption, which updates the header.
 */
package com.rensato.prostate.Ui.Cards.Dialog.GridOptionDialog;

class GridResponseBridge implements DialogGridResponseView.GridResponseListener {

    final GridOptionCard owner;

    GridResponseBridge(GridOptionCard owner) {
        this.owner = owner;
    }

    @Override
    public void onSkip() {
        if (owner.listener != null)
            owner.listener.onSkipped();
    }

    @Override
    public void onItemSelected(int selectedIndex) {
        owner.selectOption(selectedIndex);
    }
}
