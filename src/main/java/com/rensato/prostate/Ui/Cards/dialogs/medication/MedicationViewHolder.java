/*
 * A RecyclerView row for one medication entry in the list dialog. create inflates
 * medication_dialog_list_item and caches its child views, and bind fills them from a
 * MedicationListItem and wires the option button to report the row's position. iconFor is also
 * used by MedicationDialog for the selected entry's status icon.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Cards.dialogs.CardDialogListener;
import com.rensato.prostate.Ui.Cards.dialogs.CardViewHolder;
import com.rensato.prostate.Ui.Cards.dialogs.CardViewUtils;
import com.rensato.prostate.Ui.Storylines.TypedStorylineItem;
import com.rensato.prostate.entry.MedicationEntry;

public class MedicationViewHolder extends CardViewHolder {
    private final Context context;
    private final View optionButton;
    private final View icon;
    private final TextView valueView;
    private final TextView timeView;

    /**
     * Private so that rows are built only through create, which looks up the child views once.
     */
    private MedicationViewHolder(View view, Context context, View icon, TextView valueView, TextView timeView, View optionButton) {
        super(view);
        this.context = context;
        this.icon = icon;
        this.valueView = valueView;
        this.timeView = timeView;
        this.optionButton = optionButton;
    }

    /**
     * Picks the missed icon for a skipped entry and the taken icon otherwise. It returns null for
     * a null entry so callers can skip setting an icon.
     */
    public static Drawable iconFor(Context context, MedicationEntry medication) {
        if (null == medication) {
            return null;
        }

        boolean isSkipped = medication.isSkipped();

        int iconRes = (isSkipped) ? R.drawable.medication_missed_selected_icon : R.drawable.medication_taken_selected_icon;

        return ContextCompat.getDrawable(context, iconRes);
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches rows itself.
     */
    public static MedicationViewHolder create(LayoutInflater inflater, Context context, ViewGroup parent) {
        View view = inflater.inflate(R.layout.medication_dialog_list_item, parent, false);

        View optionButton = view.findViewById(R.id.optionButton);

        View icon = view.findViewById(R.id.icon);

        TextView valueView = (TextView) view.findViewById(R.id.value);
        TextView timeView = (TextView) view.findViewById(R.id.time);

        return new MedicationViewHolder(view, context, icon, valueView, timeView, optionButton);
    }

    @Override
    public void bind(TypedStorylineItem item, CardDialogListener listener) {
        // Null items and items that are not MedicationListItem are left unbound, so the row keeps
        // whatever it showed before.
        if (null == item) {
            return;
        }

        if (item instanceof MedicationListItem) {
            MedicationListItem listItem = (MedicationListItem) item;
            MedicationEntry medication = listItem.getMedication();

            Drawable icon = iconFor(context, medication);

            if (null != icon) {
                this.icon.setBackground(icon);
            }

            String reminderTime = medication.getReminderTime();

            // The time is written only when the entry has no reminder time, using the created time
            // and card_time_format_simple. Otherwise the view shows the reminder time.
            if (reminderTime == null || reminderTime.isEmpty()) {
                String dateFormat = context.getString(R.string.card_time_format_simple);
                String createdDate = medication.getCreatedAt();
                String time = CardViewUtils.formatDate(createdDate, dateFormat);
                timeView.setText(time);
            } else {
                timeView.setText(reminderTime);
            }
            // The value view shows the entry's text, such as the skip reason saved by the dialog.
            String summary = medication.getText();

            valueView.setText(summary);

            // Each bind sets a new listener in place of the one from the row's previous item, so a
            // recycled row reports its own position.
            optionButton.setOnClickListener(new MedicationOptionClickListener(this, listener));
        }
    }
}
