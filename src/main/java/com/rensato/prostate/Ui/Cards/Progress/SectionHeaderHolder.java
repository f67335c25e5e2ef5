/*
 * A view holder for a progress list section header, holding the title view and the root view whose
 * background shows the section color.
 */
package com.rensato.prostate.Ui.Cards.Progress;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.R;

public class SectionHeaderHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private View rootView;

    public SectionHeaderHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        this.titleView = (TextView) itemView.findViewById(R.id.text);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setHeaderColor(int colorRes) {
        // colorRes is a color resource id, which is resolved against the view's context before
        // use.
        rootView.setBackgroundColor(ContextCompat.getColor(rootView.getContext(), colorRes));
    }
}
