/*
 * Frame that hosts the card list. setContent finds the RecyclerView on first use, adds side
 * spacing once, and builds a new adapter for each list of groups. Adapter events come back through
 * a ContainerListener and go on to the ScrollListener, which is used without a null check.
 * scrollIntoView moves the list so a span near the bottom edge shows with a margin, then always
 * reports onScrollFinished.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.Ui.Cards.dialogs.BroadcastCloseDialog;
import com.rensato.prostate.model.Reminder;

import java.util.List;

public class ScrollableCardContainer extends FrameLayout {
    RecyclerView recyclerView;
    private ScrollableCardAdapter adapter;
    /**
     * Pixel margin used by scrollIntoView; package-private and 0 until assigned.
     */
    int scrollMargin;
    ScrollListener listener;

    private ScrollableCardAdapter.CardListener adapterListener = new ContainerListener(this);


    /**
     * Scrolls only when bottom lies within two margins of the visible bottom. The distance is the
     * overshoot plus two margins, capped at the visible height. If scrolling that far still leaves
     * top below the visible top, that distance is used; otherwise the list scrolls so top sits one
     * margin below the visible top. Example: rect 0..1000, margin 10, top 900, bottom 1050 give
     * 70, and 900 - 70 = 830 > 0, so it scrolls 70.
     */
    final void scrollIntoView(Rect rect, float top, float bottom) {
        int diff = rect.bottom;
        if (bottom > diff - (scrollMargin * 2)) {
            float abs = (bottom - diff) + (scrollMargin * 2);
            float diff2 = rect.bottom - rect.top;
            if (abs > diff2) {
                abs = diff2;
            }
            if (top - abs > rect.top) {
                recyclerView.smoothScrollBy(0, (int) abs);
            } else {
                recyclerView.smoothScrollBy(0, (int) ((top - rect.top) - scrollMargin));
            }
        }
        listener.onScrollFinished();
    }

    public ScrollableCardContainer(Context context) {
        super(context);
    }

    public ScrollableCardContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void notifyScrollChanged(boolean z) {
        listener.onScrollRangeChanged(z, recyclerView.computeVerticalScrollRange());
    }

    public int getCount() {
        ScrollableCardAdapter scrollableCardAdapter = this.adapter;
        if (scrollableCardAdapter != null) {
            return scrollableCardAdapter.getItemCount();
        }
        return 0;
    }

    public void setContent(List<CardGroup> list) {
        // Open dialogs are asked to close through a broadcast first. The spacing decoration is
        // added only while the RecyclerView is still unset, so repeated calls do not stack
        // spacing.
        BroadcastCloseDialog.sendCloseBroadcast(getContext());
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewById(R.id.cardsRecyclerView);
            recyclerView.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.card_container_margin_side)));
        }
        adapter = new ScrollableCardAdapter(list, this.adapterListener, getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.notifyDataSetChanged();
    }

    public void setListener(ScrollListener scrollListener) {
        listener = scrollListener;
    }

    public interface ScrollListener {

        void onScrollFinished();

        void onItemAdded(int i, Reminder reminder, Quest quest, Objective objective);

        void onItemEdited(Quest quest, Objective objective, Entry entry);

        void onItemChanged(Quest quest, Reminder reminder, Objective objective, Entry entry);

        void onTypeSelected(String str);

        void onScrollRangeChanged(boolean z, float f);

        void onItemRemoved(Quest quest, Objective objective, Entry entry);
    }
}
