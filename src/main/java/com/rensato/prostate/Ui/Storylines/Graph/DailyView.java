/*
 * Base view that holds the entry items to draw and keeps its accessibility text in step with them.
 * setEntries converts raw Entry objects through the subclass's toEntryItem and hands the result to
 * setEntryItems. setEntryItems stores the list, rebuilds the content description and requests a
 * redraw.
 */
package com.rensato.prostate.Ui.Storylines.Graph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;

import java.util.LinkedList;
import java.util.List;

/**
 * View which displays entries for a definable number of days
 */
public abstract class DailyView extends View {
    /**
     * Left fraction of the whole view where the content will start to get drawn
     */
    protected final float width = 0.0f;

    private List<EntryItem> entries = new LinkedList<>();

    public DailyView(Context context) {
        super(context);
        initView();
    }

    public DailyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Initialize the view state
     */
    private void initView() {
        // Clears the will-not-draw flag so that the framework calls onDraw for this view.
        setWillNotDraw(false);
    }

    protected abstract EntryItem toEntryItem(Entry data);

    protected List<EntryItem> getEntryItems() {
        return entries;
    }

    public void setEntries(List<Entry> entries) {
        List<EntryItem> items = new LinkedList<>();
        for (Entry e : entries) {
            items.add(toEntryItem(e));
        }
        setEntryItems(items);
    }

    public void setEntryItems(List<EntryItem> entries) {
        // The list is stored by reference, so later changes made by the caller show on the next
        // draw without the description being rebuilt.
        this.entries = entries;
        setupContentDescription();
        invalidate();
    }

    @Override
    public final void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        // Every call ends in this exception, after the listener has been passed to the superclass.
        throw new UnsupportedOperationException("OnClickListener not supported for DailyView.");
    }

    public void setupContentDescription() {
        StringBuilder stringBuilder = new StringBuilder();

        for (EntryItem item : entries) {
            // Each description is followed by a space, so Good and Bad become "Good Bad "; a null
            // item adds only the space.
            stringBuilder.append(item != null ? item.description : "");
            stringBuilder.append(" ");
        }

        setContentDescription(stringBuilder.toString());
    }
}
