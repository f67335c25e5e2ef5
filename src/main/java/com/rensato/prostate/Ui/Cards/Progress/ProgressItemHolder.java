/*
 * A view holder for one progress list row that looks up its time, text, icon and value views once
 * at creation, so binding only sets their contents.
 */
package com.rensato.prostate.Ui.Cards.Progress;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.R;

public class ProgressItemHolder extends RecyclerView.ViewHolder {

    private ImageView iconView;
    private TextView timeView;
    private TextView textView;
    private TextView valueView;
    private View rootView;

    public ProgressItemHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        timeView = (TextView) itemView.findViewById(R.id.time);
        textView = (TextView) itemView.findViewById(R.id.text);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        valueView = (TextView) itemView.findViewById(R.id.symptomValue);
    }

    public void setValueText(String text) {
        valueView.setText(text);
    }

    public void setDetailText(String text) {
        textView.setText(text);
    }

    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
    }

    public void setTimeText(String time) {
        timeView.setText(time);
    }

    /**
     * Takes a color resource id; -1 means no tint and passes color 0 instead of resolving a
     * resource.
     */
    public void setIconTint(int colorRes) {
        iconView.setColorFilter(colorRes == -1 ? 0 : ContextCompat.getColor(rootView.getContext(), colorRes));
    }

    /**
     * Unlike setIconTint, this takes a color value that is already resolved, not a resource id.
     */
    public void setValueColor(int medicationColor) {
        valueView.setTextColor(medicationColor);
    }
}
