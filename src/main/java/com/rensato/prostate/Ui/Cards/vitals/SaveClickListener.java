/*
 * Handles the save button of the vitals form. It picks the unit the value was typed in, has
 * VitalsDialogUtils read both text fields and convert the number into the secondary unit, then
 * hands the value, units and mode to the callback. The chosen unit is kept as a tag on the
 * selector container, set by UnitTagClickListener, so the form's state is shared through that view
 * rather than through fields here.
 */
package com.rensato.prostate.Ui.Cards.vitals;

import android.view.View;
import android.widget.EditText;

import com.rensato.prostate.progress.UnitConverter.Unit;

class SaveClickListener implements View.OnClickListener {
    final View container;
    final VitalsDialogCallback callback;
    final EditText primaryValueField;
    final EditText secondaryValueField;
    final Unit primaryUnit;
    final Unit secondaryUnit;
    final VitalsDialog.VitalsDialogMode mode;

    SaveClickListener(View container, VitalsDialogCallback callback, EditText primaryValueField,
                             EditText secondaryValueField, Unit primaryUnit, Unit secondaryUnit, VitalsDialog.VitalsDialogMode mode){
        this.container = container;
        this.callback = callback;
        this.primaryValueField = primaryValueField;
        this.secondaryValueField = secondaryValueField;
        this.primaryUnit = primaryUnit;
        this.secondaryUnit = secondaryUnit;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        Unit selectedUnit;
        if(container.getTag() != null || container.getTag() instanceof Unit){
            // selected unit is one the user has picked
            selectedUnit = (Unit) container.getTag();
        }else{
            // no unit picked, the primary unit is used
            selectedUnit = null;
        }

        if(callback != null){
            // Input that fails to parse, or that converts to zero or less, comes back as -1, and
            // VitalsDialog.onSave then stores nothing.
            double value = VitalsDialogUtils.readValueInBaseUnit(primaryValueField,
                    secondaryValueField,
                    selectedUnit == null ? primaryUnit : selectedUnit,
                    secondaryUnit);

            callback.onSave(value, selectedUnit == null ? primaryUnit : selectedUnit, secondaryUnit, mode);
        }
    }
}
