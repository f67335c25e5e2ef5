/*
 * Checks that DateFormatter writes an instant as UTC text ending in Z or with the zone's offset,
 * 08:15Z becoming 04:15-04:00. It also checks that parse reads both forms back exactly and that
 * parseDate gives null for text it cannot read.
 */
package com.rensato.prostate.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Date;
import java.util.TimeZone;

public class DateFormatterTest {
    @Test
    public void storedTextRoundTripsAndSortsAsTime() {
        TimeZone tz = TimeZone.getTimeZone("America/New_York");
        Date earlier = new Date(1773130500123L);
        Date later = new Date(earlier.getTime() + 6 * 3600_000L);
        String a = DateFormatter.format(earlier, true, tz);
        String b = DateFormatter.format(later, true, tz);
        assertEquals("2026-03-10T08:15:00.123Z", a);
        assertEquals(earlier, DateFormatter.parse(a));
        // UTC text has a fixed layout, so string order matches time order.
        assertTrue(a.compareTo(b) < 0);
        assertEquals("2026-03-10T04:15:00.123-04:00", DateFormatter.format(earlier, false, tz));
        assertEquals(earlier, DateFormatter.parse(DateFormatter.format(earlier, false, tz)));
        assertNull(DateFormatter.parseDate("tomorrow"));
    }
}
