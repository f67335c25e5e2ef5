/*
 * Opens the symptom dialog in list mode for a day cell that has entries. It passes the objective,
 * heading, day label and that day's entry list captured at bind time. The dialog is loaded with
 * showWithEntries and set to SYMPTOM_LIST before show(), matching the order
 * AddSymptomClickListener uses for adding.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.view.View;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Ui.Cards.symptom.SymptomDialog;

import java.util.List;

class SymptomListClickListener implements View.OnClickListener {

    final SymptomDaysHolder holder;
    final Objective objective;
    final String heading;
    final String subheading;
    /**
     * Raw List holding the same Entry list the cell's bars were drawn from.
     */
    final List entries;

    SymptomListClickListener(SymptomDaysHolder holder,
                             Objective objective, 
                             String heading,
                             String subheading, 
                             List entries) {
        this.holder = holder;
        this.objective = objective;
        this.heading = heading;
        this.subheading = subheading;
        this.entries = entries;
    }

    @Override
    public void onClick(View v) {
        holder.context.getString(R.string.analytics_ms_date_detail_symptom);
        SymptomDialog dialog = new SymptomDialog(holder.context);
        dialog.showWithEntries(objective, heading, subheading, entries);
        dialog.showAction(SymptomDialog.Action.SYMPTOM_LIST);
        dialog.show();
    }
}
