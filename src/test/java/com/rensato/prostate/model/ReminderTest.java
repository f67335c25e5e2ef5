/*
 * Checks Reminder.nextOccurrence, which gives the next time a reminder falls due from a given
 * moment. It covers daily, weekly, as-needed, monthly and interval repeats. Each case parses
 * server JSON with Gson and compares formatted text, or null.
 */
package com.rensato.prostate.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import hirondelle.date4j.DateTime;

import org.junit.Test;

public class ReminderTest {
    // a Tuesday, after 08:30
    private static final DateTime TODAY = new DateTime(2026, 3, 10, 9, 0, 0, 0);

    private static String next(String json, DateTime today) {
        DateTime next = new Gson().fromJson(json, Reminder.class).nextOccurrence(today);
        return next == null ? null : next.format("YYYY-MM-DD hh:mm");
    }

    @Test
    public void serverJsonGivesTheNextOccurrenceOfEachRepeatType() {
        // At 09:00 today's 08:30 has passed, so daily moves to tomorrow, while 10:00 is still
        // ahead.
        assertEquals("2026-03-11 08:30", next("{time:'0830', repeat_type:'daily'}", TODAY));
        assertEquals("2026-03-10 10:00", next("{time:'1000', repeat_type:'daily'}", TODAY));
        // day_number 0 is Sunday
        assertEquals("2026-03-15 08:30", next("{time:'0830', repeat_type:'weekly', day_number:0}", TODAY));
        // Day 2 is today's weekday but its time has passed, so a week later; as-needed keeps
        // today's past time, and weekly without day_number gives null.
        assertEquals("2026-03-17 08:30", next("{time:'0830', repeat_type:'weekly', day_number:2}", TODAY));
        assertEquals("2026-03-10 08:30", next("{time:'0830', repeat_type:'asNeeded', day_number:0}", TODAY));
        assertNull(next("{time:'0830', repeat_type:'weekly'}", TODAY));
    }

    @Test
    public void monthlyKeepsTheDayWithinShortMonths() {
        // Day 31 falls back to a short month's last day; day 5 has passed this month, so the next
        // month's 5th.
        assertEquals("2026-02-28 08:30", next("{time:'0830', repeat_type:'monthly', day_number:31}",
                new DateTime(2026, 2, 10, 9, 0, 0, 0)));
        assertEquals("2026-04-30 08:30", next("{time:'0830', repeat_type:'monthly', day_number:31}",
                new DateTime(2026, 3, 31, 9, 0, 0, 0)));
        assertEquals("2026-04-05 08:30", next("{time:'0830', repeat_type:'monthly', day_number:5}", TODAY));
    }

    @Test
    public void intervalCountsFromTheStartDate() {
        // Due days are the start and every day_number days after: with step 3 today is nine days
        // in but past 08:30, so three days on; with step 2, tomorrow; a future start is itself
        // next.
        assertEquals("2026-03-13 08:30", next("{time:'0830', repeat_type:'interval', day_number:3, start_date:'2026-03-01'}", TODAY));
        assertEquals("2026-03-11 08:30", next("{time:'0830', repeat_type:'interval', day_number:2, start_date:'2026-03-01'}", TODAY));
        assertEquals("2026-03-20 08:30", next("{time:'0830', repeat_type:'interval', day_number:3, start_date:'2026-03-20'}", TODAY));
        // today is a day of the interval and its time is still ahead
        assertEquals("2026-03-10 10:00", next("{time:'1000', repeat_type:'interval', day_number:3, start_date:'2026-03-01'}", TODAY));
    }
}
