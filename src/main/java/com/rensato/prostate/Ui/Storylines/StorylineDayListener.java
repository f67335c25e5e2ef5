package com.rensato.prostate.Ui.Storylines;

public interface StorylineDayListener {
    /**
     * Receives the fragment where the selection happened, plus its day and position values.
     */
    public void onDaySelected(FiveDaysStorylinesFragment fragment, int day, int position);
}
