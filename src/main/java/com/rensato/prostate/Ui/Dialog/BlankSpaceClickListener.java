/*
 * Finishes the whole hosting activity, not just the fragment, when the blank area is tapped.
 */
package com.rensato.prostate.Ui.Dialog;

import android.view.View;

class BlankSpaceClickListener implements View.OnClickListener {
    final HSDialogFragment fragment;

    BlankSpaceClickListener(HSDialogFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
