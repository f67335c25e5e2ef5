/*
 * Binds an already-inflated non-daily medication view. The yes and no buttons each get a listener
 * holding the same item, which is returned to the callback on click. The name and message views
 * show the identifier and the detail text.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

import android.view.View;
import android.widget.TextView;

import com.rensato.prostate.R;

public class NonDailyMedicationDialog {
    public static void show(
            final Object item,
            final View root,
            final String detailText,
            final String identifier,
            final NonDailyMedicationCallback nmc) {
        // The item is opaque here; each listener stores it and passes it back as the callback's
        // dose argument.
        root.findViewById(R.id.dialog_non_daily_medication_yes_button).setOnClickListener(new NonDailyYesListener(nmc, item));
        root.findViewById(R.id.dialog_non_daily_medication_no_button).setOnClickListener(new NonDailyNoListener(nmc, item));

        final TextView name = (TextView) root.findViewById(R.id.name);
        name.setText(identifier);

        final TextView message = (TextView) root.findViewById(R.id.message);
        message.setText(detailText);
    }
}
