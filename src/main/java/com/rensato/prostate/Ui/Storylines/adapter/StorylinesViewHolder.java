/*
 * Base holder for the storyline rows, with two static helpers that the day-column holders share.
 * One turns a column index into a formatted date label, and the other hides the divider after the
 * last column.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.R;
import hirondelle.date4j.DateTime;
import com.rensato.prostate.progress.DateFormatter;

import java.util.Date;
import java.util.TimeZone;

public abstract class StorylinesViewHolder
        extends RecyclerView.ViewHolder
{
    public StorylinesViewHolder(View itemView)
    {
        super(itemView);
    }

    public static String formatDayLabel(int startWeekDay, int dayCount, int dayIndex)
    {
        TimeZone timeZone = TimeZone.getDefault();
        // The offset simplifies to startWeekDay + dayCount - dayIndex - 1 days before today, so
        // the last column is today minus startWeekDay. For example, startWeekDay 0 and dayCount 7
        // make index 6 today and index 0 six days ago.
        DateTime calendarDate = DateTime.today(timeZone).minusDays(-(-startWeekDay - dayCount + dayIndex + 1));

        // The date is converted to milliseconds and formatted in the same default time zone, so
        // the label matches the local day computed above.
        return DateFormatter.format(new Date(calendarDate.getMilliseconds(timeZone)), true, timeZone);
    }

    public static void setDividerVisibility(int dayCount, int dayIndex, View group)
    {
        // The divider is looked up by a medication-specific id, so every cell layout passed here
        // must contain a view with that id.
        int visibility = ((dayIndex == dayCount - 1) ? View.GONE: View.VISIBLE);

        group.findViewById(R.id.storylines_daily_medication_day_divider).setVisibility(visibility);
    }
}
