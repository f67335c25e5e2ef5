/*
 * Holds the inflated header row for the other-medication section. create inflates the layout and
 * finds the triangle and info icon. bind attaches the click listeners and picks the triangle image
 * from the expanded flag. The context is package-visible so the listeners made here can open
 * dialogs with it.
 */
package com.rensato.prostate.Ui.Storylines.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Storylines.item.OtherMedicationHeaderRow;

public class MedicationHeaderHolder extends StorylinesViewHolder {

    /**
     * Read by InfoClickListener to build its dialog.
     */
    final Context context;
    private final View headerView;
    private final ImageView triangleView;
    private final View infoIcon;

    public MedicationHeaderHolder(Context context,
                                  View headerView,
                                  ImageView triangleView,
                                  View infoIcon) {
        super(headerView);
        this.context = context;
        this.headerView = headerView;
        this.triangleView = triangleView;
        this.infoIcon = infoIcon;
    }

    public static MedicationHeaderHolder create(Context context, LayoutInflater inflater, ViewGroup container) {
        View header = inflater.inflate(R.layout.storylines_other_medication_header, container, false);

        ImageView triangleView = (ImageView) header.findViewById(R.id.storylines_other_medication_triangle_down);
        View infoIcon = header.findViewById(R.id.infoIcon);

        return new MedicationHeaderHolder(context, header, triangleView, infoIcon);
    }

    public void bind(OtherMedicationHeaderRow headerRow, boolean isExpanded) {
        // New listener objects are set on each bind, replacing any from an earlier bind of this
        // holder.
        headerView.setOnClickListener(new OtherSectionClickListener(this));
        infoIcon.setOnClickListener(new InfoClickListener(this));

        // Expanded shows the down-triangle drawable and collapsed shows the up one.
        if (isExpanded) {
            triangleView.setImageResource(R.drawable.storylines_other_medication_triangle_down);
        } else {
            triangleView.setImageResource(R.drawable.storylines_other_medication_triangle_up);
        }
    }
}
