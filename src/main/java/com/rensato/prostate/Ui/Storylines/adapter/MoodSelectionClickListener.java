/*
 * Opens a MoodDialog on its selection step so a mood can be added for one day. Unlike the list
 * listener, it carries no existing entries and starts the dialog with initWithMoods. It then
 * selects MOOD_SELECTION and shows the dialog.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.view.View;

import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Ui.Cards.editdialog.MoodDialog;

import java.util.List;

class MoodSelectionClickListener
        implements View.OnClickListener
{
    final MoodsHolder holder;
    final String dayLabel;
    /**
     * The question list from MoodRow.getTags, passed to the dialog unchanged.
     */
    final List moods;
    final Objective objective;
    final Objective previousObjective;

    MoodSelectionClickListener(MoodsHolder holder, String dayLabel, List moods, Objective objective, Objective previousObjective)
    {
        this.holder = holder;
        this.dayLabel = dayLabel;
        this.moods = moods;
        this.objective = objective;
        this.previousObjective = previousObjective;
    }

    @Override
    public void onClick(View v)
    {
        MoodDialog dialog = new MoodDialog(this.holder.context);
        dialog.initWithMoods(this.dayLabel, this.moods, this.objective, this.previousObjective);
        dialog.showStep(MoodDialog.MoodStep.MOOD_SELECTION);
        dialog.show();
    }
}
