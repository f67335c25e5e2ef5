/*
 * Orders strings by length first, with null before any string. Numeric text without leading zeros
 * therefore sorts by value: "9", "45", "930".
 */
package com.rensato.prostate.Sync.ContentProvider.entries.entity;

import java.util.Comparator;

public class LengthComparator implements Comparator<String> {


    @Override
    public int compare(final String s1, final String s2) {
        if(s1 == null && s2 == null) {
            return 0;
        }
        if(s1 == null) {
            return -1;
        }
        if(s2 == null) {
            return 1;
        }
        final int l1 = s1.length();
        final int l2 = s2.length();
        if(l1 < l2) {
            return -1;
        }
        if(l1 > l2) {
            return 1;
        }
        // Equal lengths fall back to String.compareTo, so "930" comes before "945".
        return s1.compareTo(s2);
    }
}
