/*
 * Renders one row of the vitals list: the entry's value in the item's unit, a time label, and an
 * option button that reports the row to the dialog listener. create inflates the row layout and
 * looks up its views once. bind fills them for whatever item the list hands it and may run many
 * times on the same holder.
 */
package com.rensato.prostate.Ui.Cards.vitals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.progress.UnitConverter.Unit;
import com.rensato.prostate.Ui.Cards.dialogs.CardDialogListener;
import com.rensato.prostate.Ui.Cards.dialogs.CardViewHolder;
import com.rensato.prostate.Ui.Cards.dialogs.CardViewUtils;
import com.rensato.prostate.Ui.Storylines.Graph.math.GraphCalculator;
import com.rensato.prostate.Ui.Storylines.TypedStorylineItem;

public class VitalViewHolder extends CardViewHolder {
    private TextView valueText;
    private TextView timeText;
    private Context context;
    private View optionButton;

    private VitalViewHolder(View rootView, TextView valueText, TextView timeText, Context context, View optionButton) {
        super(rootView);
        this.valueText = valueText;
        this.timeText = timeText;
        this.context = context;
        this.optionButton = optionButton;
    }

    public static VitalViewHolder create(LayoutInflater inflater, Context context, ViewGroup parent) {
        View view = inflater.inflate(R.layout.vital_dialog_list_item, parent, false);
        View optionButton = view.findViewById(R.id.optionButton);

        TextView valueText = (TextView) view.findViewById(R.id.value);
        TextView timeText = (TextView) view.findViewById(R.id.time);

        return new VitalViewHolder(view, valueText, timeText, context, optionButton);
    }

    @Override
    public void bind(TypedStorylineItem item, CardDialogListener listener) {
        // Items of other kinds, or a null entry, leave the row's previous text in place.
        if(item == null || !(item instanceof VitalListItem)) {
            return;
        }

        VitalListItem vitalItem = (VitalListItem) item;
        Entry entry = vitalItem.getEntry();
        if(entry == null) {
            return;
        }

        Unit vitalUnit = vitalItem.getUnit();

        // text label for rendering
        String displayValue;

        // A unit with a non-empty unit value is formatted by GraphCalculator; otherwise the raw
        // value is rounded, so 72.6 shows as "73".
        String unitValue = vitalUnit != null ? vitalUnit.getUnitValue() : null;
        if(unitValue != null && !unitValue.isEmpty()){
            displayValue = GraphCalculator.formatEntry(entry, unitValue);
        }else {
            // no unit defined, we display the value without any decimals
            displayValue = String.valueOf(Math.round(entry.getValue()));
        }

        this.valueText.setText(displayValue);

        // The time label comes from formatting the entry's comment string with the simple card
        // time format.
        final String timeValue = CardViewUtils
                .formatDate(entry.getComment(),
                        context.getString(R.string.card_time_format_simple));
        timeText.setText(timeValue);

        // Setting a new listener on each bind replaces the one left from the row's previous item.
        this.optionButton.setOnClickListener(new CardClickListener(this, listener));
    }
}
