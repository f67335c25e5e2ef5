/*
 * Carries one finished load back to StorylinesBuilder: LoadRunnable posts it to mainHandler, and
 * when it runs it passes the rows and grouped entries to notifyListener only if no newer request
 * has started.
 */
package com.rensato.prostate.Ui.Storylines.builder;

import java.util.ArrayList;
import java.util.Map;

class DeliverResultsRunnable implements Runnable {
    final LoadRunnable owner;
    final ArrayList items;
    final Map objectiveEntries;

    DeliverResultsRunnable(LoadRunnable owner, ArrayList items, Map objectiveEntries) {
        this.owner = owner;
        this.items = items;
        this.objectiveEntries = objectiveEntries;
    }

    @Override
    public void run() {
        // A newer load request makes these results stale
        if (owner.owner.counter != owner.requestId) {
            return;
        }
        owner.owner.notifyListener(items, objectiveEntries);
    }
}
