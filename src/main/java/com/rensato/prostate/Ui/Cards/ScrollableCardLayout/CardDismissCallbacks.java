/*
 * Handles the "got it" tap on an onboarding card. It stores false under the card's title in the
 * given preferences, then removes the card from the adapter's onboarding list and tells the
 * RecyclerView about that single removal.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout;

import android.content.SharedPreferences;

import com.rensato.prostate.Ui.Cards.onboarding.OnboardingCard;
import com.rensato.prostate.Ui.Cards.onboarding.OnboardingViewHolder;

class CardDismissCallbacks implements OnboardingViewHolder.GotItListener {
    final ScrollableCardAdapter adapter;
    final SharedPreferences preferences;

    CardDismissCallbacks(ScrollableCardAdapter scrollableCardAdapter, SharedPreferences sharedPreferences) {
        adapter = scrollableCardAdapter;
        preferences = sharedPreferences;
    }

    @Override
    public void onGotIt(OnboardingCard onboardingCard) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(onboardingCard.getTitle(), false);
        edit.apply();
        // The index is read before removing, because notifyItemRemoved needs the card's former
        // position.
        int indexOf = adapter.onboardingCards.indexOf(onboardingCard);
        adapter.onboardingCards.remove(indexOf);
        adapter.notifyItemRemoved(indexOf);
    }
}
