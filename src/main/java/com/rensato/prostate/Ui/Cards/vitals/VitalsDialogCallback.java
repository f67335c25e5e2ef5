/*
 * Lets the add/edit form close the dialog, or hand it a converted value together with the units
 * and mode.
 */
package com.rensato.prostate.Ui.Cards.vitals;

import com.rensato.prostate.progress.UnitConverter.Unit;

public interface VitalsDialogCallback {
    void onClose();
    void onSave(double value, Unit primaryUnit, Unit secondaryUnit, VitalsDialog.VitalsDialogMode mode);
}
