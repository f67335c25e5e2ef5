/*
 * Checks ScrollableCardContainer inside a real activity. With no groups it shows only the
 * onboarding cards, one per title in the string array. Tapping a card's got-it button removes that
 * card and records it in shared preferences. The show helper must run before any test reads the
 * activity, container or list fields, and it supplies the container's RecyclerView itself under
 * the cards-list id.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.model.Reminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScrollableCardContainerTest {

    private Activity activity;
    private ScrollableCardContainer container;
    private RecyclerView list;

    /** The container on screen, in an activity, showing the given groups. */
    private void show(List<CardGroup> groups) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new ScrollableCardContainer(activity);
        list = new RecyclerView(activity);
        list.setId(R.id.cardsRecyclerView);
        container.addView(list);
        activity.setContentView(container);
        // A listener that ignores every callback is set before the content.
        container.setListener(new NoScrollListener());

        container.setContent(groups);
        // Idling the main looper lets the adapter bind its rows, so list children exist when the
        // tests read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsOnboardingSectionUntilGotIt() {
        show(new ArrayList<CardGroup>());

        String[] titles = activity.getResources().getStringArray(R.array.card_onboarding_titles);
        // With an empty group list every row is an onboarding card, so the count equals the number
        // of titles.
        assertEquals(titles.length, container.getCount());
        assertEquals(titles[0], ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        list.getChildAt(0).findViewById(R.id.gotIt).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(titles.length - 1, container.getCount());
        // The read defaults to true, so false shows the got-it tap wrote the flag under the card's
        // title.
        assertFalse(activity.getSharedPreferences(activity.getString(R.string.card_pref), Context.MODE_PRIVATE)
                .getBoolean(titles[0], true));
    }

    /** A group of no known kind (here a vitals quest, and one without a quest) shows an empty row. */
    @Test
    public void groupsOfNoKnownKindShowEmptyRows() {
        List<CardGroup> groups = new ArrayList<>();
        // Gson builds a group whose owner has only a title; the second group has no owner.
        groups.add(new Gson().fromJson("{\"owner\":{\"title\":\"Vitals\"}}", CardGroup.class));
        groups.add(new CardGroup());
        show(groups);

        // Each group still yields a laid-out row, so the child count and the item count match.
        assertEquals(container.getCount(), list.getChildCount());
    }

    private static class NoScrollListener implements ScrollableCardContainer.ScrollListener {
        @Override public void onScrollFinished() { }
        @Override public void onItemAdded(int i, Reminder reminder, Quest quest, Objective objective) { }
        @Override public void onItemEdited(Quest quest, Objective objective, Entry entry) { }
        @Override public void onItemChanged(Quest quest, Reminder reminder, Objective objective, Entry entry) { }
        @Override public void onTypeSelected(String str) { }
        @Override public void onScrollRangeChanged(boolean z, float f) { }
        @Override public void onItemRemoved(Quest quest, Objective objective, Entry entry) { }
    }
}
