/*
 * Passes a tap on the section's add view to SymptomSection.addSymptom, which hands a tool URL for
 * the section's owner to the factory.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Symptom;

import android.view.View;

import com.rensato.prostate.R;

class AddSymptomClickListener implements View.OnClickListener {
    final SymptomSection section;

    AddSymptomClickListener(SymptomSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View view) {
        section.context.getString(R.string.analytics_cards_symptoms_add);
        section.addSymptom();
    }
}
