/*
 * Posted by setToolContent. It restores the app bar's stored scroll setting after the content
 * update forced scrolling on.
 */
package com.rensato.prostate.Ui.Cards;

class SetToolContentRunnable implements Runnable {
    final CardsAppBarLayout appBarLayout;

    SetToolContentRunnable(CardsAppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }
    @Override
    public void run() {
        appBarLayout.applyScrollFlags(appBarLayout.scrollEnabled);
    }
}
