package com.rensato.prostate.Ui;

import com.rensato.prostate.Ui.Cards.symptom.SymptomDialog;

/**
 * Value listener for a given item
 */
public interface ItemValueListener {
    /**
     * Called when a value was selected for an item
     *
     * @param item Which item to alter
     * @param newValue The new value
     */
    void onValueSelected(SymptomDialog.Action item, int newValue);
}
