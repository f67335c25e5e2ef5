/*
 * Opens a symptom dialog in add mode for one day cell of a symptom row. It uses the holder's
 * context along with the objective, heading and day label that were captured when
 * SymptomDaysHolder bound that cell.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.view.View;

import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Ui.Cards.symptom.SymptomDialog;

class AddSymptomClickListener implements View.OnClickListener {
    final Objective objective;
    final String heading;
    final SymptomDaysHolder holder;
    final String subheading;

    AddSymptomClickListener(SymptomDaysHolder holder, Objective objective, String heading, String subHeading) {
        this.holder = holder;
        this.objective = objective;
        this.heading = heading;
        this.subheading = subHeading;
    }

    @Override
    public void onClick(View v) {
        // The dialog is filled and switched to ADD_SYMPTOM before show(), so it appears already
        // set up.
        SymptomDialog dialog = new SymptomDialog(holder.context);
        dialog.show(objective, heading, subheading);
        dialog.showAction(SymptomDialog.Action.ADD_SYMPTOM);
        dialog.show();
    }
}
