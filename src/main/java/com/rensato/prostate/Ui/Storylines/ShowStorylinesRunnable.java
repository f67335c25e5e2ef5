/*
 * Calls onDaySelected(99) on the parent of the listener's fragment, which must be a
 * StorylinesFragment or the cast throws.
 */
package com.rensato.prostate.Ui.Storylines;

class ShowStorylinesRunnable implements Runnable {

    final ViewClickListener item;

    ShowStorylinesRunnable(ViewClickListener viewClickListener) {
        this.item = viewClickListener;
    }

    @Override
    public void run() {
        ((StorylinesFragment) item.fragment.getParentFragment()).onDaySelected(99);
    }
}
