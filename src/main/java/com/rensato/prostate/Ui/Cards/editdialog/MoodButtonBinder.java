/*
 * Wires the close, negative, neutral and positive buttons of a mood selection view to their
 * listeners. The three level buttons carry the given step so the callback can tell adding from
 * editing. The view must contain all four ids.
 */
package com.rensato.prostate.Ui.Cards.editdialog;

import android.view.View;

import com.rensato.prostate.R;

public class MoodButtonBinder {
    public static void bind(View view, MoodDialogCallbacks callbacks, MoodDialog.MoodStep step) {
        view.findViewById(R.id.dialog_close_button).setOnClickListener(new CloseClickListener(callbacks));
        view.findViewById(R.id.negative_button).setOnClickListener(new NegativeClickListener(callbacks, step));
        view.findViewById(R.id.neutral_button).setOnClickListener(new NeutralClickListener(callbacks, step));
        view.findViewById(R.id.positive_button).setOnClickListener(new PositiveClickListener(callbacks, step));
    }
}
