/*
 * Wires the taken/missed/close card used when adding or editing a medication dose. Each button
 * gets a small click listener that passes its action back to a MedicationCardListener, and the
 * name view shows the given text.
 */
package com.rensato.prostate.Ui.Cards.dialogs.medication;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.rensato.prostate.R;

public class MedicationCardBinder {

    public static void bind(MedicationDialog.MedicationAction action, Drawable drawable, View content, String time, MedicationCardListener listener) {

        // Only EDIT_MEDICATION with a non-null drawable makes the icon visible. For other actions
        // the icon view keeps whatever visibility the layout gives it.
        if (action == MedicationDialog.MedicationAction.EDIT_MEDICATION) {
            if (null != drawable) {
                View icon = content.findViewById(R.id.icon);
                icon.setVisibility(View.VISIBLE);
                icon.setBackground(drawable);
            }
        }

        View closeButton = content.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new MedicationCloseClickListener(listener));

        View missedButton = content.findViewById(R.id.missed_button);
        // The missed and taken listeners carry the action, so the dialog can tell an add flow from
        // an edit flow when the tap comes back.
        missedButton.setOnClickListener(new MedicationMissedClickListener(listener, action));

        View takenButton = content.findViewById(R.id.taken_button);
        takenButton.setOnClickListener(new MedicationTakenClickListener(listener, action));

        // MedicationDialog passes the reminder group's label here, even though the parameter is
        // called time.
        TextView title = (TextView)content.findViewById(R.id.name);
        title.setText(time);


    }
}
