/*
 * Opens a medication dialog on its non-daily card when clicked. It takes the same steps as the add
 * listener, passing the group, day label and title through showMedicationCard. The only difference
 * is that it selects NON_DAILY_MEDICATION before calling show.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.view.View;

import com.rensato.prostate.Sync.ContentProvider.tables.reminders.ReminderGroup;
import com.rensato.prostate.Ui.Cards.dialogs.medication.MedicationDialog;

class NonDailyMedicationClickListener
        implements View.OnClickListener
{
    final MedicationDaysHolder holder;
    final boolean editable;
    final ReminderGroup group;
    final String dayLabel;
    final String title;

    NonDailyMedicationClickListener(MedicationDaysHolder holder, boolean editable, ReminderGroup group, String dayLabel, String title)
    {
        this.holder = holder;
        this.editable = editable;
        this.group = group;
        this.dayLabel = dayLabel;
        this.title = title;
    }

    @Override
    public void onClick(View v)
    {
        // A new dialog is built on each click, so no dialog state carries over from one click to
        // the next.
        MedicationDialog dialog = new MedicationDialog(this.holder.context, this.editable);
        dialog.showMedicationCard(this.group, this.dayLabel, this.title);
        dialog.showCard(MedicationDialog.MedicationAction.NON_DAILY_MEDICATION);
        dialog.show();
    }
}
