/*
 * Entry typed SymptomEntry; the two-argument constructor links it to a symptom objective by remote
 * id and stores the integer score as the entry's value.
 */
package com.rensato.prostate.entry;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;

public class SymptomEntry extends Entry {

    public SymptomEntry() {
        super();
        setType("SymptomEntry");
    }

    public SymptomEntry(Objective symptom, int score) {
        super();
        setType("SymptomEntry");
        setObjectiveRemoteId(symptom.getRemoteId());
        setValue((double) score);
    }

}
