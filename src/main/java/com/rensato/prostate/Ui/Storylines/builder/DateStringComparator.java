package com.rensato.prostate.Ui.Storylines.builder;

import java.util.Calendar;
import java.util.Comparator;

import com.rensato.prostate.Ui.Cards.CardUtils;

/**
 * Orders date strings newest first. Null strings go after all non-null ones, and strings that
 * parseCalendar returns null for go after all parsed dates.
 */
public class DateStringComparator implements Comparator<String> {
    @Override
    public int compare(String date1, String date2) {
        if (date1 != null && date2 == null) {
            // Item1 is expected to be earlier than Item2
            return -1;
        } else if (date1 == null && date2 != null){
            // Show Item 2 first
            return 1;
        }
        if (date1 == null && date2 == null) {
            return 0;
        }

        // A null result from parseCalendar is ordered like a null string, after every parsed date.
        Calendar calendar1 = CardUtils.parseCalendar(date1);
        Calendar calendar2 = CardUtils.parseCalendar(date2);

        if (calendar1 != null && calendar2 == null) {
            // Item1 is expected to be earlier than Item2
            return -1;
        } else if (calendar1 == null && calendar2 != null){
            // Show Item 2 first
            return 1;
        }
        if (calendar1 == null && calendar2 == null) {
            return 0;
        }

        // Of two parsed dates, the later one gets -1, so a sort yields newest first; equal
        // instants compare as 0.
        if (calendar1.after(calendar2)) {
            // Item 1 is expected to be later
            return -1;
        } else if (calendar1.before(calendar2)) {
            return 1;
        } else {
            return 0;
        }
    }
}
