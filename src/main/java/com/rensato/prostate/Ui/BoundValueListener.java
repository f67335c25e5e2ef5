/*
 * Adapts the one-argument ValueListener to an ItemValueListener by holding one
 * SymptomDialog.Action and passing it along with every new value.
 */
package com.rensato.prostate.Ui;

import com.rensato.prostate.Ui.Cards.symptom.SymptomDialog;

/**
 * ValueListener bound to an item
 */
class BoundValueListener implements ValueListener {
    final ItemValueListener callback;
    final SymptomDialog.Action item;

    BoundValueListener(ItemValueListener callback, SymptomDialog.Action item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void onValueChanged(int newValue) {
        callback.onValueSelected(item, newValue);
    }
}
