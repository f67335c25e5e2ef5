/*
 * Shows a daily header row. create inflates a layout whose root is a TextView. bind copies the
 * header's title into it and uses the header's getPosition value as the view's background
 * resource.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Storylines.item.HeaderRow;

public class DailyHeaderHolder
        extends StorylinesViewHolder
{
    private final TextView text;

    public DailyHeaderHolder(TextView text)
    {
        super(text);

        this.text = text;
    }

    public static DailyHeaderHolder create(LayoutInflater inflater, ViewGroup parent)
    {
        TextView text = (TextView) inflater.inflate(R.layout.storylines_header, parent, false);

        return new DailyHeaderHolder(text);
    }

    public void bind(HeaderRow header)
    {
        String title = header.getTitle();
        // This value goes straight to setBackgroundResource, so it must be a drawable resource id,
        // or 0 to clear the background.
        int bg = header.getPosition();

        this.text.setText(title);
        this.text.setBackgroundResource(bg);
    }
}
