/*
 * Callback that receives the chosen mood answer and its comment, which may be null.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Mood.callbacks;

import com.rensato.prostate.Sync.ContentProvider.entries.Answer;

public interface MoodAnswerListener {
    void onAnswer(Answer answer, String comment);
}
