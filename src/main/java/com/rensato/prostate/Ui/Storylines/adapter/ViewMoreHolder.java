/*
 * Holds the view-more button row and the barIndex day offset that ViewMoreClickListener turns into
 * a jump-to date. create inflates the layout and finds the button. bindListener must be called to
 * attach the click handler, since neither create nor the constructor does.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensato.prostate.R;

public class ViewMoreHolder extends StorylinesViewHolder {

    final Context context;
    private final View moreButton;
    /**
     * Day offset from today read by ViewMoreClickListener, and package-visible for it.
     */
    final int barIndex;

    public ViewMoreHolder(Context context, View searchButtonView, View moreButton, int barIndex) {
        super(searchButtonView);
        this.context = context;
        this.moreButton = moreButton;
        this.barIndex = barIndex;
    }

    public static ViewMoreHolder create(Context context, LayoutInflater inflater, ViewGroup container, int barIndex) {
        View search = inflater.inflate(R.layout.view_more_button_layout, container, false);
        View moreButton = search.findViewById( R.id.storyline_more );
        return new ViewMoreHolder(context, search, moreButton, barIndex);
    }

    public void bindListener() {
        moreButton.setOnClickListener(new ViewMoreClickListener(this));
    }
}
