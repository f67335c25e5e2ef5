/*
 * Handles the view-more button. It computes a date barIndex days from today and starts
 * MainActivity with extras naming the storylines action and that date to jump to.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rensato.prostate.MainActivity;
import com.rensato.prostate.MainApplication;
import com.rensato.prostate.R;
import com.rensato.prostate.progress.DateFormatter;

import hirondelle.date4j.DateTime;

import java.util.Date;
import java.util.TimeZone;

class ViewMoreClickListener implements View.OnClickListener {
    final ViewMoreHolder holder;

    ViewMoreClickListener(ViewMoreHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick (View v){
        String analyticsLabel = holder.context.getString(R.string.storylines_view_more);
        TimeZone deviceTimeZone = TimeZone.getDefault();

        TimeZone timeZone = TimeZone.getTimeZone(MainApplication.timeZoneId);

        DateTime today = DateTime.today(deviceTimeZone);
        // Adds barIndex days in the device zone; Spillover rolls past month ends, so two days
        // after the 30th of a 30-day month gives the 2nd of the next. The wall time is then
        // shifted into the zone from MainApplication.timeZoneId, which the millisecond value and
        // the formatting also use.
        DateTime relativeDay = today.plus( 0, 0, holder.barIndex, 0, 0, 0, 0, DateTime.DayOverflow.Spillover)
                .changeTimeZone(deviceTimeZone, timeZone);
        Date startDate = new Date(relativeDay.getMilliseconds(timeZone));
        String dateString = DateFormatter.format(startDate, true, timeZone);

        // The extra keys and the action-type value all come from string resources, read through
        // the holder's context.
        Intent intent = new Intent(holder.context, com.rensato.prostate.MainActivity.class);
        Bundle extras = new Bundle();
        extras.putString(holder.context.getString(R.string.notifications_action_type), holder.context.getString(R.string.notifications_action_type_my_storylines));
        extras.putString(holder.context.getString(R.string.extra_storylines_jump_to_date), dateString);
        intent.putExtras(extras);

        holder.context.startActivity(intent);
    }
}
