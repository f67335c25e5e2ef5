/*
 * A CardActionListener that also takes onOptionSelected. OptionClickListener calls that method
 * only for listeners of this type.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

public interface CardOptionListener extends CardActionListener {

    public void onOptionSelected();

}
