/*
 * Orders Entry objects by the date string each returns from getComment, leaving the comparison to
 * DateStringComparator, so later parseable dates come first and missing or unparseable dates go
 * last.
 */
package com.rensato.prostate.Ui.Storylines.builder;

import java.util.Comparator;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;

public class ItemDateComparator implements Comparator<Entry> {
    @Override
    public int compare(Entry item1, Entry item2) {
        // A null entry sorts before any non-null entry, the opposite of a null date string, which
        // DateStringComparator sorts last.
        if (item1 == null && item2 != null) {
            // Item1 is expected to be earlier than Item2
            return -1;
        } else if (item1 != null && item2 == null) {
            // Show Item 2 first
            return 1;
        }
        if (item1 == null && item2 == null) {
            return 0;
        }

        String date1 = item1.getComment();
        String date2 = item2.getComment();

        DateStringComparator dateStringComparator = new DateStringComparator();
        return dateStringComparator.compare(date1, date2);
    }
}
