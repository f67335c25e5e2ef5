/*
 * Delayed task that clears the history fragment's lastAdded item, reaching the fragment through
 * its adapter.
 */
package com.rensato.prostate.Ui.Dialog.Medication;

class HistoryHighlightClearer implements Runnable {
    final HistoryAdapter adapter;

    HistoryHighlightClearer( HistoryAdapter adapter ) {
        this.adapter = adapter;
    }

    public void run() {
        adapter.fragment.lastAdded = null;
    }
}
