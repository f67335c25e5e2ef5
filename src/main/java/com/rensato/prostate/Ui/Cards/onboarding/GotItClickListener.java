/*
 * Forwards a tap on the got-it button to the holder's listener with its bound card; ignored when
 * no listener is set.
 */
package com.rensato.prostate.Ui.Cards.onboarding;

import android.view.View;

class GotItClickListener implements View.OnClickListener {
    final OnboardingViewHolder viewHolder;

    GotItClickListener(OnboardingViewHolder _viewHolder) {
        viewHolder = _viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (viewHolder.listener != null) {
            viewHolder.listener.onGotIt(viewHolder.card);
        }
    }
}
