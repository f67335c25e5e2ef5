package com.rensato.prostate.Ui.Storylines.adapter;

import android.view.View;

import com.rensato.prostate.Ui.Storylines.builder.ReminderLauncher;
import com.rensato.prostate.Ui.Storylines.item.InvitationRow;

class InvitationClickListener
        implements View.OnClickListener
{
    final DailyInvitationHolder holder;
    final InvitationRow row;

    InvitationClickListener(DailyInvitationHolder holder, InvitationRow row)
    {
        this.holder = holder;
        this.row = row;
    }

    @Override
    public void onClick(View v)
    {
        // The objective comes from the row captured at bind time, so each click launches the
        // reminder for that row.
        ReminderLauncher.launchReminderIntent(this.row.getInvitation(), this.holder.context);
    }
}
