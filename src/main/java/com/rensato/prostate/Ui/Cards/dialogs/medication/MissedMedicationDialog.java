/*
 * Binds an already-inflated missed-medication view to a MedicationDialogListener. Texts in the
 * left and right grids share one tag listener bound to the given action. The back, cancel and skip
 * buttons each get their own listener. The identifier is shown in the name view.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

import android.view.View;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Cards.dialogs.CardViewUtils;

public class MissedMedicationDialog {

    /**
     * Precondition: root must contain every id used below, or findViewById returns null and the
     * call on it throws a NullPointerException.
     */
    public static void show(
            final MedicationDialog.MedicationAction action,
            final View root,
            final String identifier,
            final MedicationDialogListener mcd
    ) {
        final View grid1 = root.findViewById(R.id.grid_left);
        final View grid2 = root.findViewById(R.id.grid_right);

        // A single instance serves both grids, so a pick from either grid reports the same action.
        final MedicationTagClickListener listener = new MedicationTagClickListener(mcd, action);

        CardViewUtils.setClickListenerOnTexts(grid1, listener);
        CardViewUtils.setClickListenerOnTexts(grid2, listener);

        root.findViewById(R.id.dialog_missed_medication_back_button).setOnClickListener(new MissedMedicationBackListener(mcd));
        root.findViewById(R.id.dialog_missed_medication_cancel_button).setOnClickListener(new MissedMedicationCancelListener(mcd));
        // Skip reports the same action as a grid pick, but with no tag value.
        root.findViewById(R.id.dialog_missed_medication_skip_button).setOnClickListener(new MissedMedicationSkipListener(mcd, action));

        final TextView name = (TextView) root.findViewById(R.id.name);
        name.setText(identifier);
    }
}
