/*
 * Callbacks from a card list dialog for an add tap, a row choice given by adapter position, and
 * closing the dialog.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

public interface CardDialogListener {

    public void onAddClicked();

    public void onItemSelected(int position);

    public void onClose();
}
