/*
 * Full-width info dialog built from the other-medication layout. Its okay button and cross share
 * one DismissClickListener, so either one closes it.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.content.Context;
import android.view.View;

import com.rensato.prostate.R;

public class OtherMedicationInfoDialog extends FullWidthDialog {
    public OtherMedicationInfoDialog(Context context) {
        super(context, R.layout.other_medication_info);

        DismissClickListener l = new DismissClickListener(this);

        View okayButton = findViewById(R.id.okay_button);
        View cross = findViewById(R.id.cross);

        okayButton.setOnClickListener(l);
        cross.setOnClickListener(l);
    }
}
