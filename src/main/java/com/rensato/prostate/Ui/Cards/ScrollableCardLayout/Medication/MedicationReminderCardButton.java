package com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Medication;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Cards.ColorStateDrawable;

/**
 * Card button of the reminder dialogs. Its label comes from the layout, its colours from setColor.
 */
public class MedicationReminderCardButton extends Button {

    public MedicationReminderCardButton(Context context) {
        super(context);
    }

    public MedicationReminderCardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The first colour resource shows while pressed or selected, the second otherwise.
     */
    public void setColor(int pressedColor, int color) {
        setBackground(new ColorStateDrawable(pressedColor, color, R.drawable.medication_reminder_card_button, getContext()));
    }
}
