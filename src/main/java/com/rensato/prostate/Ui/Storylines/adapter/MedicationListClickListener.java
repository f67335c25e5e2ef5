/*
 * Opens a medication dialog on its list card for one day when clicked. It passes the captured
 * group, day label, title and that day's entries. Every click builds a fresh dialog from the
 * holder's context and the editable flag, configures it, switches it to the MEDICATION_LIST card
 * and then shows it.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.view.View;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.tables.reminders.ReminderGroup;
import com.rensato.prostate.Ui.Cards.dialogs.medication.MedicationDialog;

import java.util.List;

class MedicationListClickListener
        implements View.OnClickListener
{
    final MedicationDaysHolder holder;
    final boolean editable;
    final ReminderGroup group;
    final String dayLabel;
    final String title;
    /**
     * A raw List of the day's entries, handed unchanged to MedicationDialog.configure; its element
     * type is not checked here.
     */
    final List entries;

    MedicationListClickListener(MedicationDaysHolder holder, boolean editable, ReminderGroup group, String dayLabel, String title, List entries)
    {
        this.holder = holder;
        this.editable = editable;
        this.group = group;
        this.dayLabel = dayLabel;
        this.title = title;
        this.entries = entries;
    }

    @Override
    public void onClick(View v)
    {
        this.holder.context.getString(R.string.analytics_ms_date_detail_medication);

        // Passing the editable flag at construction decides, per dialog, whether the list opened
        // from this cell can be changed.
        MedicationDialog dialog = new MedicationDialog(this.holder.context, this.editable);
        // This four-argument configure carries the day's entries. The add and non-daily listeners
        // use the three-argument showMedicationCard.
        dialog.configure(this.group, this.dayLabel, this.title, this.entries);
        dialog.showCard(MedicationDialog.MedicationAction.MEDICATION_LIST);
        dialog.show();
    }
}
