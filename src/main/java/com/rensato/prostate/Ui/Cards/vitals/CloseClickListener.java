/*
 * Closes the vitals add/edit form by calling the callback's onClose, which VitalsDialog answers by
 * dismissing itself.
 */
package com.rensato.prostate.Ui.Cards.vitals;

import android.content.Context;
import android.view.View;

import com.rensato.prostate.R;

class CloseClickListener implements View.OnClickListener {
    final Context context;
    final VitalsDialogCallback callback;

    CloseClickListener(Context context, VitalsDialogCallback callback){
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // the analytics event name is looked up but not used further
        context.getString(R.string.analytics_ms_vital_close);
        // VitalsDialog passes itself as this callback through bindDialog.
        callback.onClose();
    }
}
