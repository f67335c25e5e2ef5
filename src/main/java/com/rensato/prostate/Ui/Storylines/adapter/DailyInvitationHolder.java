/*
 * Renders an invitation row as a title and a subtitle built from string-resource format templates,
 * and makes the whole row clickable. create inflates the layout and looks up both text views once.
 * bind fills them and attaches an InvitationClickListener that holds this holder and the row, so a
 * click uses the holder's context and the row bound at that moment.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Storylines.item.InvitationRow;

public class DailyInvitationHolder
        extends StorylinesViewHolder
{
    private final View container;
    private final TextView titleView;
    private final TextView subTitleView;
    /**
     * Package-visible so that InvitationClickListener can reach it when launching the reminder.
     */
    final Context context;

    public DailyInvitationHolder(Context context, View container, TextView titleView, TextView subTitleView)
    {
        super(container);

        this.context = context;
        this.container = container;
        this.titleView = titleView;
        this.subTitleView = subTitleView;
    }

    public static DailyInvitationHolder create(Context context, LayoutInflater inflater, ViewGroup parent)
    {
        View view = inflater.inflate(R.layout.storylines_daily_invitation, parent, false);
        TextView titleView = (TextView) view.findViewById(R.id.invitation_title);
        TextView subTitleView = (TextView) view.findViewById(R.id.invitation_sub_title);

        return new DailyInvitationHolder(context, view, titleView, subTitleView);
    }

    public void bind(InvitationRow row)
    {
        String titleFormat = this.context.getString(R.string.storylines_daily_invitation_title);
        String subTitleFormat = this.context.getString(R.string.storylines_daily_invitation_sub_title);

        String title = row.getText();

        // Both templates take the row text as their argument. The subtitle gets it lower-cased in
        // the default locale, so text "Walk" appears as "walk" in the subtitle.
        String mainTitle = String.format(titleFormat, title);
        String subTitle = String.format(subTitleFormat, title.toLowerCase());

        this.titleView.setText(mainTitle);
        this.subTitleView.setText(subTitle);

        // Each bind replaces the previous listener, so a recycled row never launches the reminder
        // of a row bound earlier.
        this.container.setOnClickListener(new InvitationClickListener(this, row));
    }


}
