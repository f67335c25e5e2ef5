/*
 * Entry typed TextEntry at construction, with no added behaviour.
 */
package com.rensato.prostate.entry;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;

public class TextEntry extends Entry {

    public TextEntry() {
        super();
        setType("TextEntry");
    }

}
