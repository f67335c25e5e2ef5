/*
 * Forwards a click on a vital list row's option button to the dialog listener with the row's
 * adapter position.
 */
package com.rensato.prostate.Ui.Cards.vitals;

import android.view.View;

import com.rensato.prostate.Ui.Cards.dialogs.CardDialogListener;

class CardClickListener implements View.OnClickListener {
    final VitalViewHolder holder;
    final CardDialogListener listener;

    CardClickListener(VitalViewHolder holder, CardDialogListener listener){
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        CardDialogListener listener = this.listener;
        if(listener != null){
            // The position is read at click time, so it follows rows that moved after binding.
            listener.onItemSelected(this.holder.getAdapterPosition());
        }
    }
}
