/*
 * Empty-state panel inflated from a layout, with an arrow whose left margin is set from the
 * panel's width on the first layout pass. setViewVisibility acts only when the requested value
 * differs from the current one. When showing, it also makes nested view groups visible.
 */
package com.rensato.prostate.Ui.Cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rensato.prostate.R;

public class CardsEmptyView extends LinearLayout {
    View arrowView;
    /**
     * Cleared on the first onLayout, so the margin is computed once. Later width changes do not
     * move the arrow.
     */
    boolean needsArrowMargin = true;

    public CardsEmptyView(Context context) {
        super(context);
        initView();
    }

    public CardsEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.empty_view, this, true);
        arrowView = findViewById(R.id.arrow);
    }

    /**
     * Places the arrow 0.3 of the view's width from the left. For example, a 1000 px wide view
     * gives 1000 / 5 * 1.5 = 300 px of left margin.
     */
    private void positionArrow() {
        // the left margin depends on the width of this view
        float leftMargin = getWidth() / 5f * 1.5f;

        LinearLayout.LayoutParams lp = (LayoutParams) arrowView.getLayoutParams();
        lp.setMargins((int) leftMargin, 0, 0, 0);
        arrowView.setLayoutParams(lp);
    }

    @Override
    protected void onLayout (boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // run this once, on the first layout, when the width is known
        if (needsArrowMargin) {
            needsArrowMargin = false;
            positionArrow();
        }
    }

    public void setViewVisibility(int visibility) {
        // Values other than VISIBLE and GONE, such as INVISIBLE, are ignored.
        if (getVisibility() != visibility) {
            // showing sets the visibility recursively,
            // hiding only changes this view
            if (visibility == View.VISIBLE) {
                // Showing also sets every nested ViewGroup to VISIBLE. Plain child views that are
                // not groups keep their own visibility.
                CardUtils.setVisibilityRecursive(this, visibility);
            } else if (visibility == View.GONE) {
                this.setVisibility(visibility);
            }
        }
    }
}
