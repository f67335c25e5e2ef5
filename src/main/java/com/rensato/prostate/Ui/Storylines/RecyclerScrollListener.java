/*
 * Saves the list's scroll position through the fragment's page listener each time scrolling comes
 * to rest. It reads the fragment's shared pageListener and layoutManager fields and does nothing
 * when either is null.
 */
package com.rensato.prostate.Ui.Storylines;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    final FiveDaysStorylinesFragment fragment;

    RecyclerScrollListener(FiveDaysStorylinesFragment fiveDaysStorylinesFragment) {
        this.fragment = fiveDaysStorylinesFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (this.fragment.pageListener == null) {
            return;
        }
        // 0 is RecyclerView.SCROLL_STATE_IDLE, so nothing is saved during drags or flings, only
        // once the list stops.
        if (newState == 0) {
            if (this.fragment.layoutManager != null) {
                int firstPosition = this.fragment.layoutManager.findFirstVisibleItemPosition();
                // The first attached child's top offset goes with the first visible adapter
                // position, which records the pixel offset within that item as well as the item
                // itself.
                View firstChild = this.fragment.layoutManager.getChildAt(0);
                if (firstChild != null) {
                    this.fragment
                            .pageListener.saveScrollPosition(this.fragment, firstPosition, firstChild
                            .getTop());
                }
            }
        }
    }
}
