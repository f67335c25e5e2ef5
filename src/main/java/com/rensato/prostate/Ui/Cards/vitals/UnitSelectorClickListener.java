/*
 * Opens or closes the unit picker of the vitals form through
 * VitalsDialogUtils.toggleUnitSelection. When it opens, one text view is added per unit, and the
 * current unit is marked selected. That unit is the selector container's tag, or the default unit
 * if there is none. Each unit view gets a UnitTagClickListener that holds this listener, so it can
 * write back the choice and close the picker.
 */
package com.rensato.prostate.Ui.Cards.vitals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rensato.prostate.progress.UnitConverter.Unit;

import java.util.List;

class UnitSelectorClickListener implements View.OnClickListener {
    final View selectorContainer;
    final View unitContainer;
    final List<Unit> units;
    final Unit defaultUnit;
    final Unit secondaryUnit;
    final Context context;
    final View rootView;
    final TextView unitLabel;

    UnitSelectorClickListener(View selectorContainer,
                                     View unitContainer,
                                     List<Unit> units,
                                     Unit defaultUnit,
                                     Unit secondaryUnit,
                                     Context context, View rootView, TextView unitLabel){
        this.selectorContainer = selectorContainer;
        this.unitContainer = unitContainer;
        this.units = units;
        this.defaultUnit = defaultUnit;
        this.secondaryUnit = secondaryUnit;
        this.context = context;
        this.rootView = rootView;
        this.unitLabel = unitLabel;
    }

    @Override
    public void onClick(View view) {
        Unit selectedUnit;
        if(selectorContainer.getTag() != null || selectorContainer.getTag() instanceof Unit){
            selectedUnit = (Unit) selectorContainer.getTag();
        }else{
            selectedUnit = null;
        }

        // The tag outranks the constructor's default, so reopening the picker highlights the last
        // unit picked rather than the starting one.
        Unit defaultUnit = selectedUnit == null ? this.defaultUnit : selectedUnit;
        VitalsDialogUtils.toggleUnitSelection(unitContainer,
                selectorContainer,
                units,
                defaultUnit,
                secondaryUnit,
                context,
                new UnitTagClickListener(this));
    }
}
