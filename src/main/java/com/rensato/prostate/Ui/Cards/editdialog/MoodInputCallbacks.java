package com.rensato.prostate.Ui.Cards.editdialog;

/**
 * Receives close, note-save and final-submit events from the mood text input screens.
 */
public interface MoodInputCallbacks {
    void onInputClosed();
    void onNoteChanged(String note, MoodDialog.MoodStep step);
    void onTextSubmitted(String text, MoodDialog.MoodStep step);
}
