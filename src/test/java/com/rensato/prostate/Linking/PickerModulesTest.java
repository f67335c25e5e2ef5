/*
 * Drives the native date and time pickers as JS would, through BridgeExample, with a fresh
 * MainActivity for each test. pressOk clicks the newest dialog's positive button and drains the
 * main looper so the callback runs. The callback stores its arguments in result, which each test
 * compares.
 */
package com.rensato.prostate.Linking;

import static org.junit.Assert.assertArrayEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.facebook.react.bridge.Callback;
import com.rensato.prostate.BridgeExample;
import com.rensato.prostate.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PickerModulesTest {

    private BridgeExample bridge;
    private Object[] result;
    private final Callback callback = args -> result = args;

    @Before
    public void startMainActivity() {
        bridge = new BridgeExample(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void datePickerCallsBackWithTheShownDate() throws Exception {
        bridge.call("RCTDatePickerManager", "show", 2024, 1, 29, callback);
        pressOk();
        // The callback receives exactly the year, month and day that were passed in, so no field
        // is shifted on the way back.
        assertArrayEquals(new Object[] {2024, 1, 29}, result);
    }

    @Test
    public void timePickerCallsBackWithTheShownTime() throws Exception {
        // The trailing true is show's third argument; only the hour and minute come back.
        bridge.call("RCTTimePickerManager", "show", 21, 45, true, callback);
        pressOk();
        assertArrayEquals(new Object[] {21, 45}, result);
    }
}
