/*
 * Static helpers for card views: finding an answer by remote id, formatting dates so that any
 * failure becomes null, and building a two-column grid of tagged text items with separators.
 * attaching one click listener to the text children of a container.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Answer;
import com.rensato.prostate.progress.DateFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CardViewUtils {
    /**
     * Linear scan that returns the first answer whose remote id equals id. A null list or no match
     * gives null, and null entries are skipped.
     */
    public static Answer findItemById(long id, List<Answer> items) {
        if (items == null) return null;
        for (Answer item : items) {
            if (item == null) continue;

            long answerId = id;
            if (answerId == item.getRemoteId()) {
                return item;
            }
        }

        return null;
    }

    public static String formatDateWithDefault(String dateStr,
                                               Context context) {
        String defaultFormat = context.getString(R.string.dialog_my_storylines_add_daily_vital_date_format);

        return formatDate(dateStr, defaultFormat);
    }

    /**
     * Parses with DateFormatter, then formats with the pattern in the default locale. A null
     * input, an unparsable date or any exception, such as an invalid pattern, yields null.
     */
    public static String formatDate(String dateStr, String pattern) {
        try {
            if (dateStr != null) {
                Date date = DateFormatter.parseDate(dateStr);
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());

                if (date != null) {
                    String ret = format.format(date);
                    return ret;
                }
            }
        } catch (Exception e) {}

        return null;
    }

    public static void fillGrid(View container,
                           Context context,
                           Object[] keys,
                           String[] text,
                           int itemBackground) {

        if(container == null) return;

        ViewGroup leftGrid = (ViewGroup)container.findViewById(R.id.grid_left);
        ViewGroup rightGrid = (ViewGroup)container.findViewById(R.id.grid_right);
        if (leftGrid == null || rightGrid == null) return;

        // Mismatched array lengths are a silent no-op, like a null container or a missing grid.
        if (keys.length != text.length) return;

         fillColumns(keys, text, leftGrid, rightGrid, context, itemBackground);
    }

    public static void fillColumns(Object[] keys,
                             String[] text,
                             ViewGroup leftGrid,
                             ViewGroup rightGrid,
                             Context context,
                             int itemBackground) {
        // Despite the name, this holds the total number of items, not the number per column.
        int itemsPerColumn = keys.length;

        for (int i = 0; i < itemsPerColumn; ++i) {
            // Even indexes go to the left column and odd ones to the right, so consecutive items
            // fill a row left then right. With 5 items, left gets 0, 2 and 4, and right gets 1 and
            // 3.
            if (i % 2 == 0) {
                String str = text[i];
                Object key = keys[i];

                leftGrid.addView(createTextItem(str, key, leftGrid, context, itemBackground));

                // add separator if not last item
                if (i < itemsPerColumn - 2 ) {
                    leftGrid.addView(createSeparator(CardViewUtils.SeparatorSide.LEFT, leftGrid, context));
                }
            } else {
                rightGrid.addView(createTextItem(text[i], keys[i], rightGrid, context, itemBackground));

                if ( i < itemsPerColumn - 2 ) {
                    rightGrid.addView(createSeparator(CardViewUtils.SeparatorSide.RIGHT, rightGrid, context));
                }
            }
        }
    }

    public static View createTextItem(String text, Object value, ViewGroup parent, Context context,  int background) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching; fillColumns adds the result itself.
        View ret = inflater.inflate(R.layout.grid_text_item_layout, parent, false);
        ret.setBackgroundResource(background);
        // The key is stored as the view's tag, and text is set only when the inflated root is a
        // TextView.
        ret.setTag(value);
        if (ret instanceof  TextView) {
            ((TextView) ret).setText(text);
        }
        return ret;
    }

    public enum SeparatorSide {
        LEFT,
        RIGHT}

    public static View createSeparator(SeparatorSide side, ViewGroup parent, Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int layout;
        if ( side == SeparatorSide.LEFT ) {
            layout = R.layout.grid_left_separator;
        } else if (side == SeparatorSide.RIGHT) {
            layout = R.layout.grid_right_separator;
        } else {
            // Reached only when side is null.
            return null;
        }
        return inflater.inflate(layout, parent, false);
    }

    public static void setClickListenerOnTexts(View container, View.OnClickListener listener) {
        // Only direct children are visited, so nested TextViews get no listener, and a container
        // that is not a ViewGroup is left untouched.
        if (container instanceof  ViewGroup) {
            ViewGroup view = (ViewGroup)container;
            int childCount = view.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View child = view.getChildAt(i);
                if (child instanceof TextView) {
                    child.setOnClickListener(listener);
                }
            }
        }
    }
}
