/*
 * Holds one row of the symptom list. create inflates the row layout, finds its views and sets up
 * the bar's tags. bind fills the bar, the rounded value and the formatted time from a
 * SymptomListItem. Each bind gives the option button a new OptionClickListener, so taps report the
 * row's position to the listener passed most recently.
 */
package com.rensato.prostate.Ui.Cards.symptom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Ui.Cards.dialogs.CardDialogListener;
import com.rensato.prostate.Ui.Cards.dialogs.CardViewHolder;
import com.rensato.prostate.Ui.Cards.dialogs.CardViewUtils;
import com.rensato.prostate.Ui.Storylines.TypedStorylineItem;
import com.rensato.prostate.Ui.Storylines.adapter.SymptomDaysHolder;

public class SymptomViewHolder extends CardViewHolder {
    private final TextView valueView;
    private final TextView timeView;
    private final View optionButton;
    private final View bar;
    private final Context context;

    /**
     * Private, so create is the only way to build one, and the views always come from the same row
     * layout.
     */
    private SymptomViewHolder(Context context, View itemView, View bar, TextView valueView, TextView timeView, View optionButton) {
        super(itemView);
        this.context = context;
        this.bar = bar;
        this.valueView = valueView;
        this.timeView = timeView;
        this.optionButton = optionButton;
    }

    public static SymptomViewHolder create(LayoutInflater inflater, Context context, ViewGroup container) {
        View itemView = inflater.inflate(R.layout.symptom_dialog_list_item, container, false);
        View bar = itemView.findViewById(R.id.firstBar);
        View optionButton = itemView.findViewById(R.id.optionButton);

        // Runs once per row at creation, not on each bind.
        SymptomDaysHolder.setupBarTags(bar);

        TextView valueView = (TextView) itemView.findViewById(R.id.symptomValue);
        TextView timeView = (TextView) itemView.findViewById(R.id.time);
        return new SymptomViewHolder(context, itemView, bar, valueView, timeView, optionButton);
    }

    @Override
    public void bind(TypedStorylineItem item, CardDialogListener listener) {
        // Items of any other type are ignored, so the row keeps whatever it last showed.
        if (item == null || !(item instanceof SymptomListItem)) {
            return;
        }

        SymptomListItem model = (SymptomListItem) item;
        Entry entry = model.getEntry();

        SymptomDaysHolder.bindBar(bar, entry, context);

        // Rounds to the nearest whole number, so 4.5 shows 5 and 4.49 shows 4; Math.round returns
        // a long, which is cast to int.
        int value = (int) Math.round(entry.getValue());
        valueView.setText(String.valueOf(value));

        String format = context.getString(R.string.card_time_format_simple);
        // The entry's comment is the time string that gets formatted with the simple card pattern.
        String displayedTime = CardViewUtils.formatDate(entry.getComment(), format);
        timeView.setText(displayedTime);

        optionButton.setOnClickListener(new OptionClickListener(this, listener));
    }
}
