/*
 * Runs when the collapse of a card group's body finishes. It tells the holder the body collapsed,
 * but only if the change was animated; instant collapses report nothing.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout;

import com.rensato.prostate.Ui.Cards.animation.VisibilityAnimations;

class CollapseCallback implements VisibilityAnimations.AnimationCallback {
    final CardContainerViewHolder container;

    final boolean animate;

    CollapseCallback(CardContainerViewHolder cardContainerViewHolder, boolean animate) {
        container = cardContainerViewHolder;
        this.animate = animate;
    }

    @Override
    public void onFinished() {
        if (animate) {
            container.onExpansionChanged(false);
        }
    }
}
