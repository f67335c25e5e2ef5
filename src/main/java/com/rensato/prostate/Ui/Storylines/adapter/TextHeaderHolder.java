/*
 * Displays a single text header row. create inflates a layout whose root is the TextView itself,
 * and bind copies the TitleRow's text into it.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Storylines.item.TitleRow;

public class TextHeaderHolder extends StorylinesViewHolder {

    private final TextView textView;

    public TextHeaderHolder(TextView textView) {
        super(textView);
        this.textView = textView;
    }

    public static TextHeaderHolder create(LayoutInflater inflater, ViewGroup container) {
        
        // The inflated root is cast straight to TextView, so the layout's root element must be a
        // TextView.
        TextView nameView = (TextView)inflater.inflate(R.layout.storylines_name_header, container, false);
        return new TextHeaderHolder(nameView);
    }

    public void bind(TitleRow nameHeaderBarRow) {
        String text = nameHeaderBarRow.getText();
        textView.setText(text);
    }
}
