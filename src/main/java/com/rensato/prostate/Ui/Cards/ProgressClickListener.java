/*
 * Forwards clicks on the progress indicator to the app bar's listener. It does nothing while no
 * listener is set.
 */
package com.rensato.prostate.Ui.Cards;

import android.view.View;

class ProgressClickListener implements View.OnClickListener {

    final CardsAppBarLayout appBarLayout;

    ProgressClickListener(CardsAppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    @Override
    public void onClick(View view) {
        if (appBarLayout.listener != null) {
            appBarLayout.listener.onProgressClick();
        }
    }
}
