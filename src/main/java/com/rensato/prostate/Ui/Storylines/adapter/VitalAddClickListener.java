/*
 * Opens the vitals dialog in add mode, passing the objective, unit and day label captured when the
 * listener was made. The dialog is filled with showEntry and set to VITAL_ADD before show(). It
 * uses the context of the DailyVitalsView given as holder.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.view.View;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Ui.Cards.vitals.VitalsDialog;
import com.rensato.prostate.progress.UnitConverter.Unit;

class VitalAddClickListener implements View.OnClickListener {
    final Objective objective;
    final Unit unit;
    final DailyVitalsView holder;
    final String subheading;

    VitalAddClickListener(DailyVitalsView holder, Objective objective, Unit unit, String subHeading) {
        this.holder = holder;
        this.objective = objective;
        this.unit = unit;
        this.subheading = subHeading;
    }

    @Override
    public void onClick(View v) {
        holder.context.getString(R.string.analytics_ms_date_detail_vital);
        VitalsDialog dialog = new VitalsDialog(holder.context);
        dialog.showEntry(objective, unit, subheading);
        dialog.showMode(VitalsDialog.VitalsDialogMode.VITAL_ADD);
        dialog.show();
    }
}
