/*
 * Tests ProgressBarTracker listeners fed by broadcasts, UnitConverter's vitals conversions, and
 * CookieUtils' cookie lookup and time helpers.
 */
package com.rensato.prostate.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgressBarTrackerTest {

    /** A listener hears its identifier's show and hide broadcasts, and false once removed. */
    @Test
    public void listenersFollowTheirProgressBarBroadcasts() {
        MainApplication app = MainApplication.getInstance();
        List<Boolean> heard = new ArrayList<>();
        ProgressListener listener = heard::add;
        ProgressBarTracker.addListener(listener, "page7");

        ProgressBarTracker.showProgressBar(app, "page7");
        ProgressBarTracker.showProgressBar(app, "page8");
        ProgressBarTracker.hideProgressBar(app, "page7");
        // handed to the tracker's receiver as the system does (its registration is process-wide
        // state, which an earlier test's screen may still hold)
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            new ProgressBarReceiver().onReceive(app, sent);
        }
        ProgressBarTracker.removeListener(listener, "page7");

        // The single true can only come from page7's show, since page8 is another identifier and
        // the other steps hide or remove.
        assertEquals(List.of(false, true, false, false), heard);
    }

    @Test
    public void convertsUnitsAsTheVitalsCardsShowThem() {
        // With a delta of 0 results must be exact, so the converter must round: 10 kg is about
        // 22.05 lb, yet 22.0 is expected.
        assertEquals(22.0, UnitConverter.convert("kgs", "lbs", 10, true), 0);
        assertEquals(98.6, UnitConverter.convert("celcius", "fahrenheit", 37, true), 0);
        assertEquals(37.0, UnitConverter.convert("fahrenheit", "celcius", 98.6, true), 0);
        assertEquals(99.1, UnitConverter.convert("mmoll", "mgdl", 5.5, true), 0);
        // 180 cm is about 70.9 in, which is 5 ft and about 10.9 in, shown as 11.
        assertEquals("5 ft 11 in", UnitConverter.convertToString("cm", "ft", 180));
        assertEquals(UnitConverter.Unit.PERCENT, UnitConverter.Unit.fromCode("%"));
    }

    @Test
    public void readsTokensAndReminderTimes() {
        MainApplication app = MainApplication.getInstance();
        CookieManager.getInstance().setCookie(app.baseUrl, "XSRF-TOKEN=a%2Bb%3D");
        // The cookie is stored percent-encoded and read back decoded, %2B giving + and %3D giving
        // =; an absent name gives null.
        assertEquals("a+b=", CookieUtils.getCookieValue(CookieUtils.CsrfHeader.XSRFTOKEN.getValue()));
        assertNull(CookieUtils.getCookieValue("missing"));
        // The expected 1305 is 13 * 100 + 5, the second argument in front.
        assertEquals(1305, CookieUtils.combineDigits(5, 13));
        assertEquals(Integer.valueOf(8), CookieUtils.parseFeetInches("0830").getHour());
        assertEquals(Integer.valueOf(30), CookieUtils.parseFeetInches("0830").getMinute());
    }
}
