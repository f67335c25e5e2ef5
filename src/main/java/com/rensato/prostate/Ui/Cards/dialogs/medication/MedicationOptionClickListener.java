/*
 * Reports a tap on a list row's option button as onItemSelected with the holder's position, read
 * when the tap happens rather than at bind time. Nothing happens when no listener was given.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

import android.view.View;

import com.rensato.prostate.Ui.Cards.dialogs.CardDialogListener;

class MedicationOptionClickListener
        implements View.OnClickListener{

    final MedicationViewHolder holder;
    final CardDialogListener listener;

    MedicationOptionClickListener(MedicationViewHolder holder, CardDialogListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        if (null != listener) {
            listener.onItemSelected(holder.getPosition());
        }
    }
}
