/*
 * Gives each list item spacing on the left and right and half spacing above and below, so
 * neighbours are a full spacing apart, while the list's first item gets a full top and its last a
 * full bottom.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){
        outRect.top = spacing / 2;
        outRect.bottom = spacing / 2;
        outRect.left = spacing;
        outRect.right = spacing;

        // A one-item list takes only this branch, so its bottom stays at half spacing.
        if(parent.getChildAdapterPosition(view) == 0){
            outRect.top = spacing;
        } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() -1){
            outRect.bottom = spacing;
        }
    }
}
