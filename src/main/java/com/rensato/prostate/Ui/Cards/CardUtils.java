package com.rensato.prostate.Ui.Cards;

import hirondelle.date4j.DateTime;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Ui.Cards.dialogs.CardViewUtils;
import com.rensato.prostate.progress.CookieUtils;
import com.rensato.prostate.progress.DateFormatter;
import com.rensato.prostate.model.Reminder;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CardUtils {
    public static int getMedicationColor(int index, int size, boolean committed, Context context) {
        // Splits indices into thirds. With size 9: 0-2 is group 0, 3-5 group 1, 6-8 group 2. With
        // size 10, index 3 is group 0 and index 7 is group 2.
        int groupNum = (int) (index / ((float)size / 3));
        final int takenColor = R.color.medication_taken;
        final int skippedColor = R.color.medication_skip;

        switch (groupNum) {
            case 0:
                // committed swaps which end of the list shows taken and which shows skipped.
                return ContextCompat.getColor(context, (committed) ? takenColor : skippedColor);
            case 1:
                return ContextCompat.getColor(context, R.color.medication_postpone);
            default:
                // An index at or past size also lands here. A negative group, e.g. index -3 with
                // size 9, returns -1.
                if (groupNum >= 2) {
                    return ContextCompat.getColor(context, (committed) ? skippedColor : takenColor);
                }
                return -1;
        }
    }

    /**
     * Helper function to find an objective with a given key
     *
     * @param objectives Objective array
     * @param key Search key
     * @return The found objective, or null
     */
    public static Objective findItemByKey(List<Objective> objectives, String key) {
        for (Objective item : objectives) {
            // The first match wins; an objective with a null type throws here.
            if (item.getType().equals(key)) {
                return item;
            }
        }

        return null;
    }

    public static String formatTime(int minuteOfDay) {
        if (minuteOfDay == -1) {
            // -1 means no time is set
            return null;
        }

        Date result;
        DateTime time;

        try {
            time = CookieUtils.parseFeetInches(String.valueOf(minuteOfDay));
        } catch (Exception e) {
            // the time can't be parsed
            return null;
        }

        // this is always today -- we are interested in the current day
        DateTime current = DateTime.now(TimeZone.getDefault());
        DateTime build = new DateTime(
                current.getYear(), current.getMonth(), current.getDay(),
                time.getHour(), time.getMinute(), 0, 0
        );

        result = new Date(build.getMilliseconds(TimeZone.getDefault()));

        return DateFormatter.format(result, true, TimeZone.getDefault());
    }

    public static String formatTimeString(String minuteOfDay) {
        String time = null;
        int minuteInt;

        try {
            // A null or non-numeric string throws NumberFormatException and yields null.
            minuteInt = Integer.parseInt(minuteOfDay);
            time = formatTime(minuteInt);
        } catch (NumberFormatException e) {
            // return the null time
        }

        return time;
    }

    public static String formatCardDate(String date, Context context) {
        if (date == null) return null;

        String pattern = context.getString(R.string.card_time_format_simple);
        return CardViewUtils.formatDate(date, pattern);
    }

    public static void clearPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.card_pref), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Removes every key in the card preferences file; apply writes asynchronously.
        editor.clear();
        editor.apply();
    }

    /**
     * Sets the visibility of this view and, recursively, of all child view groups
     * to the specified value.
     *
     * @param view the parent view.
     * @param visibility visibility constant, i.e. {@link View#GONE} or {@link View#INVISIBLE}.
     */
    public static void setVisibilityRecursive(final View view, final int visibility) {

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Only nested ViewGroups recurse; plain child views keep their own visibility.
                if (((ViewGroup) view).getChildAt(i) instanceof ViewGroup) {
                    setVisibilityRecursive(((ViewGroup) view).getChildAt(i), visibility);
                }
            }
        }

        // change this view's visibility after its children have been handled
        view.setVisibility(visibility);
    }

    /**
     * Sets the clickable state of all the children in this ViewGroup, recursively
     * Does not change the ViewGroup itself
     *
     * @param viewGroup The parent ViewGroup
     * @param setClickable Sets the views in this group to be clickable if true,
     *                     and sets them to be unclickable if false
     */
    public static void setClickableRecursive(final ViewGroup viewGroup, final boolean setClickable) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // Unlike setVisibilityRecursive, leaf views are changed too.
            child.setClickable(setClickable);

            if (child instanceof ViewGroup) {
                setClickableRecursive((ViewGroup) child, setClickable);
            }
        }
    }

    public static boolean isScheduledToday(final Reminder reminder) {
        if (reminder == null) {
            return false;
        }

        // A daily reminder counts even without a day number.
        if (reminder.isDaily()) {
            return true;
        } else if (reminder.getDayNumber() == null) {
            return false;
        }

        DateTime date = DateTime.now(TimeZone.getDefault());
        DateTime reminderDate = new DateTime(date.getYear(), date.getMonth(),
                date.getDay(), 0, 0, 0, 0);
        reminderDate = reminder.nextOccurrence(reminderDate);

        // Only the day field is compared.
        return date.getDay() == reminderDate.getDay();
    }

    public static Calendar parseCalendar(String time) {
        try {
            Date date = DateFormatter.parse(time);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            return calendar;
        } catch (Exception e) {
            return null;
        }
    }

    public static int getMinuteOfDay(String time) {
        Calendar calendar = parseCalendar(time);

        // -1 is the same value formatTime treats as no time set.
        if (calendar == null) {
            return -1;
        }

        return CookieUtils.combineDigits(calendar.get(Calendar.MINUTE), calendar.get(Calendar.HOUR_OF_DAY));
    }
}
