/*
 * Grid view that, when expanded is set, measures itself against a huge AT_MOST height so that
 * every row is laid out. It then copies the measured height into its own layout params. When not
 * expanded, it measures as a plain GridView.
 */
package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {

    /**
     * Off by default. setExpanded(true) has to happen before a measure pass for the full-height
     * path to run.
     */
    boolean expanded = false;

    public ExpandableHeightGridView(Context context) {

        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {

        this.expanded = expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // Calculate entire height by providing a very large AT_MOST height hint,
            // then size the layout to the measured height.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            // MEASURED_SIZE_MASK is the largest size a measure spec can carry, so in practice the
            // grid is never cut short.
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // Assumes layout params are already set, as they are once the view sits in a parent.
            // The height is written into them so that the parent sees the full grid height on
            // layout.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
