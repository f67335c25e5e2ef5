/*
 * Holds one grid cell's label. Clicks are registered on the label rather than the whole item view,
 * and bind sets the label's text plus a text color and background built from the given color
 * resource paired with white.
 */
package com.rensato.prostate.Ui.Cards.Dialog.GridOptionDialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Cards.dialogs.BaseCardDialog;

public class OptionViewHolder extends RecyclerView.ViewHolder {

    private TextView label;

    public OptionViewHolder(View itemView) {
        super(itemView);
        label = (TextView) itemView.findViewById(R.id.text);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.label.setOnClickListener(listener);
    }

    public void bind(String value, int color) {
        label.setText(value);
        label.setTextColor(BaseCardDialog.createColorStateList(color, android.R.color.white, label.getContext()));
        label.setBackground(BaseCardDialog.createStateListDrawable(color, label.getContext()));
    }

}
