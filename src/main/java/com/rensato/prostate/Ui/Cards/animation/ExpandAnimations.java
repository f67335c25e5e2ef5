package com.rensato.prostate.Ui.Cards.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Animates a view holder's item view from its current height to its newly measured height
 */
public class ExpandAnimations {

    /**
     * Measures the item view against its parent's width to find the target height, then animates
     * the height and restores the layout size when done.
     */
    public static Animator createExpandAnimator(RecyclerView.ViewHolder viewHolder) {

        // child holds the item view's parent, and its width bounds the measurement. The item view
        // must be attached.
        View child = (View) viewHolder.itemView.getParent();
        if (child == null)
            throw new IllegalStateException("Cannot animate the layout of a view that has no parent");

        // Must be read before measure() below, which overwrites the measured height. Reading it
        // after would make start and end equal.
        int startHeight = viewHolder.itemView.getMeasuredHeight();

        // Check what we can set it to
        viewHolder.itemView.measure(
                View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The natural height for the current content within the parent's width. For example, with
        // 300 measured before and 180 here, the animation runs 300 to 180.
        int endHeight = viewHolder.itemView.getMeasuredHeight();

        Animator animator = HeightAnimations.createHeightAnimator(viewHolder.itemView, startHeight, endHeight);
        animator.addListener(new ExpandStateListener(viewHolder));
        // Puts back match-parent width and wrap-content height, so later content changes resize
        // the item without a fixed height. This also runs after a cancel, since cancel ends the
        // animator.
        animator.addListener(new LayoutSizeListener(viewHolder.itemView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return animator;
    }


    /**
     * Keeps the view holder from being recycled while the animation runs
     */
    public static class ExpandStateListener extends AnimatorListenerAdapter {
        private final RecyclerView.ViewHolder viewHolder;

        public ExpandStateListener(RecyclerView.ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Stops the holder being reused for another item while its height is being animated.
            viewHolder.setIsRecyclable(false);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            viewHolder.setIsRecyclable(true);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            viewHolder.setIsRecyclable(true);
        }
    }


    /**
     * Applies the given layout size when the animation ends
     */
    public static class LayoutSizeListener extends AnimatorListenerAdapter {
        private final View view;
        private final int width, height;


        public LayoutSizeListener(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

}
