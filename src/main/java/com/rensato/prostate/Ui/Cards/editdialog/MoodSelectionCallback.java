/*
 * Receives a mood pick as a Long id with its step, or a cancel, or a back.
 */
package com.rensato.prostate.Ui.Cards.editdialog;

public interface MoodSelectionCallback {
    void onSelect(Long id, MoodDialog.MoodStep selection);

    void onCancel();

    void onBack();
}
