/*
 * Runs one storyline load for StorylinesBuilder: it reads the supported entries, groups them by
 * key, builds the rows and posts both to mainHandler inside a DeliverResultsRunnable. requestId is
 * compared with the builder's counter so that a superseded load stops early.
 */
package com.rensato.prostate.Ui.Storylines.builder;

import android.content.Context;

import com.rensato.prostate.Ui.Storylines.StorylineQueries;

import java.util.ArrayList;
import java.util.Map;

class LoadRunnable implements Runnable {
    final StorylinesBuilder owner;
    final int requestId;

    LoadRunnable(StorylinesBuilder owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        if (owner.counter != requestId) {
            return;
        }
        Context context = owner.getContext();
        Map objectiveEntries = StorylineQueries.groupEntriesByKey(StorylineQueries.getSupportedEntries(owner.getContext()));

        ArrayList list = owner.buildStorylines(context, objectiveEntries);
        // Checked again after buildStorylines because counter may have moved while the rows were
        // being built, and posting then would deliver stale rows.
        if (owner.counter != requestId) {
            return;
        }
        StorylinesBuilder.mainHandler.post(new DeliverResultsRunnable(this, list, objectiveEntries));
    }
}
