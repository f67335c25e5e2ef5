package com.rensato.prostate.Ui.Cards.editdialog;

import android.view.View;

import com.rensato.prostate.Ui.Cards.dialogs.CardDialogListener;

/**
 * Forwards an option-button click to the listener, passing card.getAdapterPosition() as the index. A null listener
 * makes the click a no-op.
 */
class CardClickListener implements View.OnClickListener {
    final MoodEntryViewHolder card;
    final CardDialogListener listener;

    CardClickListener(MoodEntryViewHolder card, CardDialogListener listener) {
        this.card = card;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        CardDialogListener handler = listener;
        if (handler != null) {
            handler.onItemSelected(card.getAdapterPosition());
        }
    }
}
