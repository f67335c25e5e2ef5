/*
 * Turns the fragment's current answer into a stored entry: it builds a SymptomEntry from the
 * fragment's lastValue and objectiveId, clears the fragment's tracking and responded flags, then
 * passes the entry to the fragment's listener.
 */
package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.entry.SymptomEntry;

class SubmitRunnable implements Runnable {


        final MainThreadPoster owner;
        SubmitRunnable(MainThreadPoster _owner) {
            owner = _owner;

        }

        @Override
        public void run() {
            Entry entry;

            // This SymptomEntry is the stored-entry type from the entry package, not the quest
            // wrapper of the same name in the entries package.
            entry = new SymptomEntry();

            entry.setValue((double) owner.fragment.lastValue);
            entry.setObjectiveRemoteId(owner.fragment.objectiveId);
            owner.fragment.tracking = false;
            // The next symptom, or a new answer after back, is submitted again.
            owner.fragment.responded = false;
            owner.fragment.listener.onResponse(entry);
        }

}
