/*
 * Entry whose type is set to MultipleChoiceEntry on construction; it adds nothing else.
 */
package com.rensato.prostate.entry;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;

public class MultipleChoiceEntry extends Entry {

    public MultipleChoiceEntry() {
        super();
        setType("MultipleChoiceEntry");
    }
}
