/*
 * Posted by setProgressBarArrow. It restores the app bar's stored scroll setting after the arrow
 * update forced scrolling on.
 */
package com.rensato.prostate.Ui.Cards;

class SetProgressArrowRunnable implements Runnable {
    final CardsAppBarLayout appBarLayout;

    SetProgressArrowRunnable (CardsAppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }
    @Override
    public void run() {
        appBarLayout.applyScrollFlags(appBarLayout.scrollEnabled);
    }
}
