/*
 * Click handler for skip option buttons that casts the clicked view to Button and passes it to the
 * owning skip fragment's onOptionSelected.
 */
package com.rensato.prostate.Ui.Dialog.Medication;

import android.view.View;
import android.widget.Button;

class SkipOptionClickListener implements View.OnClickListener {
    final HSMedicationSkipFragment.SkipOptionsAdapter adapter;

    SkipOptionClickListener( HSMedicationSkipFragment.SkipOptionsAdapter adapter ) {
        this.adapter = adapter;
    }

    public void onClick( View view ) {
        adapter.fragment.onOptionSelected( (Button)view );
    }
}
