/*
 * Shows one symptom's name and a slider. SymptomSliderBinder wires the slider to onValueChanged on
 * this card, and each non-negative value is saved at once as a symptom record and passed to the
 * listener. A tap on the name changes its selected state through a posted runnable.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Symptom;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.SyncRecordFactory;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Card;
import com.rensato.prostate.Ui.SymptomSliderBinder;
import com.rensato.prostate.Ui.ValueListener;
import com.rensato.prostate.entry.SymptomEntry;

public class SymptomCard extends Card implements ValueListener, View.OnClickListener {
    private SymptomCardListener listener;
    private Context context;
    private final Objective objective;
    TextView nameView;

    public SymptomCard(Context context, Objective objective) {
        super(context);

        this.context = context;
        this.objective = objective;

        nameView = (TextView) this.findViewById(R.id.symptomName);
        nameView.setTextColor(ContextCompat.getColor(context, R.color.tool_color_2));
        nameView.setOnClickListener(this);

        View symptomSliderRoot = this.findViewById(R.id.symptoms_slider_root);
        SymptomSliderBinder.bindSlider(symptomSliderRoot, context, this);
    }

    @Override
    public void onValueChanged(int newValue) {
        // Negative values are ignored, and with no listener set nothing is saved either, so the
        // listener must be attached before the user moves the slider.
        if (listener != null && newValue >= 0) {
            String eventName = context.getString(R.string.analytics_cards_symptoms_track);
            SymptomEntry record = new SymptomEntry(objective, newValue);
            // Each save takes a fresh timestamp at the moment the value arrives.
            String timestamp = SyncRecordFactory.currentTimestamp();
            SyncRecordFactory.saveStorylineRecord(context, objective, record, timestamp);
            listener.onAnswered(record);
        }
    }

    @Override
    public View getContent() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);

        return inflater.inflate(R.layout.symptom_card, null);
    }

    @Override
    public void onClick(View view) {
        // A selected name stays selected; an unselected one is cleared now and set selected on a
        // later pass of the view's message queue by SymptomSelectRunnable.
        if (nameView.isSelected()) {
            nameView.setSelected(true);
        } else {
            nameView.setSelected(false);
            nameView.post(new SymptomSelectRunnable(this));
        }
    }

    /**
     * Sets both the accessibility description and the visible name to the same text.
     */
    public void setContent(String content) {
        setContentDescription(content);
        nameView.setText(content);
    }

    public void setListener(SymptomCardListener listener) {
        this.listener = listener;
    }

    public interface SymptomCardListener {
        void onAnswered(Entry dose);
    }
}
