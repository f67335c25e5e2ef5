package com.rensato.prostate.Ui.Cards.editdialog;

import android.view.View;

/**
 * One instance is shared by both grids. Every entry reports the same step, and only the tag tells
 * them apart.
 */
class MoodGridClickListener implements View.OnClickListener {
    final MoodSelectionCallback callback;
    final MoodDialog.MoodStep selection;

    MoodGridClickListener(MoodSelectionCallback callback, MoodDialog.MoodStep selection) {
        this.callback = callback;
        this.selection = selection;
    }

    @Override
    public void onClick(View v) {
        // Grid entries carry their id as a Long tag; other clicks are ignored.
        Object tag = v.getTag();
        if (tag instanceof Long) {
            callback.onSelect((Long) tag, selection);
        }
    }
}
