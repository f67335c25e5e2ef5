/*
 * Forwards a tap to onOptionSelected only when the stored listener is non-null and is a
 * CardOptionListener. For a plain CardActionListener the tap does nothing.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.view.View;

class OptionClickListener
        implements View.OnClickListener{

    final CardActionListener listener;

    OptionClickListener(CardActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (null != listener) {
            if (listener instanceof CardOptionListener) {
                ((CardOptionListener) listener).onOptionSelected();
            }
        }
    }
}
