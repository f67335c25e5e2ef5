package com.rensato.prostate.Ui.Cards.editdialog;

/**
 * Receives close clicks and coarse mood-level picks, each pick tagged with its step.
 */
public interface MoodDialogCallbacks {
    void onClose();
    void onMoodLevelSelected(MoodDialog.MoodLevel level, MoodDialog.MoodStep step);
}
