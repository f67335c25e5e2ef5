/*
 * Passes a tap on a symptom row's option button to the CardDialogListener as that row's adapter
 * position; with no listener the tap is ignored.
 */
package com.rensato.prostate.Ui.Cards.symptom;

import android.view.View;

import com.rensato.prostate.Ui.Cards.dialogs.CardDialogListener;

class OptionClickListener implements View.OnClickListener {
    final SymptomViewHolder holder;
    final CardDialogListener listener;

    OptionClickListener(SymptomViewHolder holder, CardDialogListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The position is read at click time, not when the row was bound.
            int position = holder.getAdapterPosition();
            listener.onItemSelected(position);
        }
    }
}
