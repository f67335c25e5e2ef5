/*
 * Edit, cancel and delete callbacks for one card. EditClickListener and CancelClickListener
 * forward taps to them.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

public interface CardActionListener {

    public void onEdit();

    public void onCancel();

    public void onDelete();
}
