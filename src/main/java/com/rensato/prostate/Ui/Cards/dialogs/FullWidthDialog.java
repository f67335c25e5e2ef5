/*
 * Base dialog that shows a layout with no title and a transparent window background, stretched to
 * the screen width and wrapped to its content height. It also offers isDateToday to test a stored
 * date string against the current local day.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Cards.CardUtils;

import hirondelle.date4j.DateTime;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class FullWidthDialog extends Dialog {
    public FullWidthDialog(Context context, int layout) {
        super(context);

        Window window = getWindow();
        // Without a window, the constructor returns before any content is set.
        if (window == null) return;
        // The feature request must precede setContentView, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(layout);

        window.setBackgroundDrawableResource(R.color.transparent);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Current attributes are copied first so that only width and height change.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public static boolean isDateToday(String dateStr) {
        // A null, empty or unparsable date string gives false.
        if ( dateStr != null && !dateStr.isEmpty()) {
            Calendar date = CardUtils.parseCalendar(dateStr);
            if (date != null) {
                int today = date.get(Calendar.DAY_OF_YEAR);
                TimeZone tz = TimeZone.getDefault();
                DateTime calendar = DateTime.now(tz);

                Date localDate = new Date(calendar.getMilliseconds(tz));

                Calendar localCal = Calendar.getInstance();
                localCal.setTime(localDate);
                int current = localCal.get(Calendar.DAY_OF_YEAR);
                // Both day-of-year and year must match, so the same day-of-year in another year is
                // false.
                return today == current && date.get(Calendar.YEAR) == localCal.get(Calendar.YEAR);
            }
        }

        return false;
    }
}
