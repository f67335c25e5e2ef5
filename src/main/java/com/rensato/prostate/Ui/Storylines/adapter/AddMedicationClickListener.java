/*
 * Opens a medication dialog on its add-medication card when the view it is attached to is clicked.
 * The fields captured at construction supply the holder's context, the editable flag, and the
 * group, day label and title that the card shows.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.view.View;

import com.rensato.prostate.Sync.ContentProvider.tables.reminders.ReminderGroup;
import com.rensato.prostate.Ui.Cards.dialogs.medication.MedicationDialog;

class AddMedicationClickListener
        implements View.OnClickListener
{
    final MedicationDaysHolder holder;
    final boolean editable;
    final ReminderGroup group;
    final String dayLabel;
    final String title;

    AddMedicationClickListener(MedicationDaysHolder holder, boolean editable, ReminderGroup group, String dayLabel, String title)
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
        MedicationDialog dialog = new MedicationDialog(this.holder.context, this.editable);
        dialog.showMedicationCard(this.group, this.dayLabel, this.title);
        // The card's content is passed first and the ADD_MEDICATION card is selected next. show()
        // comes last, so the dialog opens already set up. A new dialog is built on every click.
        dialog.showCard(MedicationDialog.MedicationAction.ADD_MEDICATION);
        dialog.show();
    }
}
