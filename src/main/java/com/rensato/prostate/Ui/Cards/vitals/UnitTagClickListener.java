/*
 * Applies a unit picked from the open picker: it stores the unit as the selector container's tag,
 * relabels the form and closes the picker.
 */
package com.rensato.prostate.Ui.Cards.vitals;

import android.view.View;

import com.rensato.prostate.progress.UnitConverter.Unit;

class UnitTagClickListener implements View.OnClickListener {
    final UnitSelectorClickListener owner;

    UnitTagClickListener(UnitSelectorClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if(view.getTag() != null && view.getTag() instanceof Unit){
            Unit selectedTag = (Unit)view.getTag();
            this.owner.selectorContainer.setTag(selectedTag);
            // The toggle call below can pass nulls because the picker is open here, so only its
            // hide branch runs, and that branch reads none of them.
            VitalsDialogUtils.bindUnitLabel(this.owner.rootView, this.owner.unitLabel, selectedTag);

            // selection is done, hide selector
            VitalsDialogUtils.toggleUnitSelection(owner.unitContainer, owner.selectorContainer, null, null, null, owner.context, null);
        }
    }
}
