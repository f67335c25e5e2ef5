/*
 * Calls the static StorylineAdapter.toggleShowArchived on each click, so the flag it flips is not
 * held by this listener or its holder. The holder is kept for its context.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.view.View;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Storylines.builder.StorylineAdapter;

class OtherSectionClickListener
        implements View.OnClickListener
{
    final MedicationHeaderHolder holder;

    OtherSectionClickListener(MedicationHeaderHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        this.holder.context.getString(R.string.analytics_ms_other_section);

        StorylineAdapter.toggleShowArchived();
    }
}
