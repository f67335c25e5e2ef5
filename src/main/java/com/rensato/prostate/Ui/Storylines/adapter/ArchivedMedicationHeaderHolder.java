/*
 * Binds an archived-medication header's text to a single TextView, which is both the row's root
 * view and its only stored child. create inflates the row layout without attaching it to the
 * parent, because the RecyclerView adds row views itself.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Storylines.item.ArchivedMedicationHeader;

public class ArchivedMedicationHeaderHolder
        extends StorylinesViewHolder
{
    private final TextView text;

    public ArchivedMedicationHeaderHolder(TextView text)
    {
        super(text);

        this.text = text;
    }

    public static ArchivedMedicationHeaderHolder create(LayoutInflater inflater, ViewGroup parent)
    {
        // The layout's root must itself be a TextView, or this cast throws ClassCastException.
        TextView text = (TextView) inflater.inflate(R.layout.storylines_archived_medication_header, parent, false);

        return new ArchivedMedicationHeaderHolder(text);
    }

    public void bind(ArchivedMedicationHeader header)
    {
        String title = header.getText();

        this.text.setText(title);
    }
}
