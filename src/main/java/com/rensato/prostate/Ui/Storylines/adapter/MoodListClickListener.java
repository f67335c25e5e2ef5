/*
 * Opens a MoodDialog on its mood-list step for one day. It gives the dialog the day label, the
 * question list, the current and previous objectives, and the mood entries recorded for that day.
 * Each click builds a new dialog from the holder's context, and initDialog runs before showStep
 * and show so the list step has its data.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.view.View;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Ui.Cards.editdialog.MoodDialog;

import java.util.List;

class MoodListClickListener
        implements View.OnClickListener
{
    final MoodsHolder holder;
    final String dayLabel;
    /**
     * Holds the row's question list (MoodRow.getTags in MoodsHolder), not the day's mood entries;
     * those are in entries.
     */
    final List moods;
    final Objective objective;
    final Objective previousObjective;
    final List entries;

    MoodListClickListener(MoodsHolder holder, String dayLabel, List moods, Objective objective, Objective previousObjective, List entries)
    {
        this.holder = holder;
        this.dayLabel = dayLabel;
        this.moods = moods;
        this.objective = objective;
        this.previousObjective = previousObjective;
        this.entries = entries;
    }

    @Override
    public void onClick(View v)
    {
        this.holder.context.getString(R.string.analytics_ms_date_detail_mood);

        MoodDialog dialog = new MoodDialog(this.holder.context);
        dialog.initDialog(this.dayLabel, this.moods, this.objective, this.previousObjective, this.entries);
        dialog.showStep(MoodDialog.MoodStep.MOOD_LIST);
        dialog.show();
    }
}
