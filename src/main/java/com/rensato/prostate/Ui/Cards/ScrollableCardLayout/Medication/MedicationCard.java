package com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Medication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Card;

/**
 * One medication of a reminder slot, shown by name.
 */
public class MedicationCard extends Card {

    public MedicationCard(Context context) {
        super(context);
    }

    @Override
    public View getContent() {
        return LayoutInflater.from(getContext()).inflate(R.layout.medication_card, null);
    }

    /**
     * Also used as the content description, as on the symptom cards.
     */
    public void setContent(String name) {
        setContentDescription(name);
        ((TextView) findViewById(R.id.medicationName)).setText(name);
    }
}
