/*
 * Posted by setProgress. It restores the app bar's stored scroll setting after the progress update
 * forced scrolling on.
 */
package com.rensato.prostate.Ui.Cards;

class SetProgressRunnable implements Runnable {
    final CardsAppBarLayout appBarLayout;

    SetProgressRunnable(CardsAppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }
    @Override
    public void run() {
        appBarLayout.applyScrollFlags(appBarLayout.scrollEnabled);
    }
}
