/*
 * Checks that TimeFormatter turns an HHMM reminder time into 12-hour text with A.M or P.M.
 */
package com.rensato.prostate.time;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.rensato.prostate.R;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatterTest {
    @Test
    public void formatsReminderTimesInTwelveHourClock() {
        assertEquals("2:30 P.M", TimeFormatter.formatTime("1430"));
        // The last two digits are minutes, so "905" is hour 9 and "15" is hour 0, shown as 12 A.M.
        assertEquals("9:05 A.M", TimeFormatter.formatTime("905"));
        assertEquals("12:15 A.M", TimeFormatter.formatTime("15"));
        // the app's resources are loaded from the aapt-built apk
        assertEquals("Wellness Journal", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
