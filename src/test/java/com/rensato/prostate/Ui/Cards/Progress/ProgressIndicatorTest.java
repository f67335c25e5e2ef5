/*
 * Checks that ProgressIndicator shows the sum of its two progress values as a percentage, in bold
 * only past 100, and draws its two round caps. The activity needs a saved session first, since the
 * bar's thumb loads the signed-in user's picture.
 */
package com.rensato.prostate.Ui.Cards.Progress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressIndicatorTest {

    @Test
    public void showsTheSumAsPercentageBoldAboveHundred() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a signed-in user: the bar's thumb loads the user's picture
        ((MainApplication) activity.getApplication()).saveSession("{\"user\":{\"id\":5}}");
        ProgressIndicator indicator = new ProgressIndicator(activity);
        activity.setContentView(indicator);
        // Runs the main looper's queued work so the view is set up before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = indicator.findViewById(R.id.progressText);

        // The label is the sum of both values: 40 + 20 gives 60%.
        indicator.setProgress(40, 20);
        assertEquals("60%", text.getText().toString());
        // A null typeface counts as normal style.
        assertEquals(Typeface.NORMAL, text.getTypeface() == null ? Typeface.NORMAL : text.getTypeface().getStyle());
        // the bar draws its outline: both round caps
        Canvas canvas = new Canvas();
        indicator.draw(canvas);
        assertEquals(2, shadowOf(canvas).getArcPaintHistoryCount());

        indicator.setProgress(100, 20);
        assertEquals("120%", text.getText().toString());
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
    }
}
