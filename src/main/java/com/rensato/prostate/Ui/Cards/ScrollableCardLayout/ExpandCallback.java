/*
 * Runs when the expansion of a card group's body finishes and reports it to the holder, but only
 * for animated changes; instant expansions report nothing.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout;

import com.rensato.prostate.Ui.Cards.animation.VisibilityAnimations;

class ExpandCallback implements VisibilityAnimations.AnimationCallback {
    final CardContainerViewHolder container;

    final boolean animate;

    ExpandCallback(CardContainerViewHolder cardContainerViewHolder, boolean animate) {
        container = cardContainerViewHolder;
        this.animate = animate;
    }

    @Override
    public void onFinished() {
        if (animate) {
            container.onExpansionChanged(true);
        }
    }
}
