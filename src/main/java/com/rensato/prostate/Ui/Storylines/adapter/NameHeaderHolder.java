/*
 * Creates a name-header row by inflating its own layout, whose root must be a TextView, and hands
 * that view to TextHeaderHolder, which this class relies on for everything else.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensato.prostate.R;

public class NameHeaderHolder
        extends TextHeaderHolder
{
    public NameHeaderHolder(TextView text)
    {
        super(text);
    }

    public static NameHeaderHolder create(LayoutInflater inflater, ViewGroup parent)
    {
        TextView text = (TextView) inflater.inflate(R.layout.storylines_name_header, parent, false);

        return new NameHeaderHolder(text);
    }
}
