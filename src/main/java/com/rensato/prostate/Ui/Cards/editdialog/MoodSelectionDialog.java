/*
 * Binds an already-inflated mood selection view. Texts in both grids share one grid listener bound
 * to the given step, which reports a clicked entry's Long tag through onSelect. The back and
 * cancel buttons call onBack and onCancel.
 */
package com.rensato.prostate.Ui.Cards.editdialog;

import android.view.View;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Cards.dialogs.CardViewUtils;

public class MoodSelectionDialog {
    public static void show(
            final View root,
            final MoodSelectionCallback mcd,
            final MoodDialog.MoodStep selection
    ) {
        final View grid1 = root.findViewById(R.id.grid_left);
        final View grid2 = root.findViewById(R.id.grid_right);

        // A grid text registers a pick only if its tag was set to a Long id beforehand.
        final MoodGridClickListener listener = new MoodGridClickListener(mcd, selection);

        CardViewUtils.setClickListenerOnTexts(grid1, listener);
        CardViewUtils.setClickListenerOnTexts(grid2, listener);

        root.findViewById(R.id.dialog_back_button).setOnClickListener(new MoodBackListener(mcd));
        root.findViewById(R.id.dialog_cancel_button).setOnClickListener(new MoodCancelListener(mcd));
    }
}
