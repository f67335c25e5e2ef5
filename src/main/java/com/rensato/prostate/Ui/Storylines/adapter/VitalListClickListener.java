/*
 * Opens the vitals dialog in list mode with a captured entry list, objective, unit and day label,
 * using the holder's context. init loads the data and showMode selects VITAL_LIST before show(),
 * the same order VitalAddClickListener follows with showEntry.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.view.View;

import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Ui.Cards.vitals.VitalsDialog;
import com.rensato.prostate.progress.UnitConverter.Unit;

import java.util.List;

class VitalListClickListener implements View.OnClickListener {
    final Objective objective;
    final Unit unit;
    final DailyVitalsView holder;
    final String subheading;
    /**
     * Raw List passed through unchanged to the dialog's init.
     */
    final List entries;

    VitalListClickListener(DailyVitalsView holder, Objective objective, Unit unit, String subheading, List entries) {
        this.holder = holder;
        this.objective = objective;
        this.unit = unit;
        this.subheading = subheading;
        this.entries = entries;
    }

    @Override
    public void onClick(View v) {
        VitalsDialog dialog = new VitalsDialog(holder.context);
        dialog.init(objective, unit, subheading, entries);
        dialog.showMode(VitalsDialog.VitalsDialogMode.VITAL_LIST);
        dialog.show();
    }
}
