/*
 * Wires symptom slider layouts. bindSlider finds the seek bar, header and value indicator by id
 * and attaches a SymptomSeekBarListener to the seek bar. bindAddSymptomDialog does the same, then
 * fills the name label and attaches the close button's click listener. It binds the slider to one
 * SymptomDialog.Action through BoundValueListener.
 */
package com.rensato.prostate.Ui;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Cards.symptom.SymptomDialog;

/**
 * Utility methods for binding symptom slider views
 */
public class SymptomSliderBinder {
    public static void bindSlider(View view, Context context, ValueListener listener) {
        // Returns without binding when the view or context is null.
        if (view == null || context == null) return;

        SeekBar seekBar = (SeekBar)view.findViewById(R.id.symptoms_slider_seek_bar);
        TextView header = (TextView)view.findViewById(R.id.symptoms_slider_header);
        TextView value = (TextView)view.findViewById(R.id.symptoms_slider_value_indicator);

        seekBar.setOnSeekBarChangeListener(new SymptomSeekBarListener(context, value, header, listener));
    }

    public static void bindAddSymptomDialog(View view, Context context, String name, ItemValueListener listener, View.OnClickListener dialogCloseBtnListener, SymptomDialog.Action action) {
        // Wrapping the ItemValueListener fixes the action, so each released slider value reaches
        // the listener paired with that action.
        bindSlider(view, context, new BoundValueListener(listener, action));

        TextView symptomLabel = (TextView)view.findViewById(R.id.dialog_add_symptom_name);
        symptomLabel.setText(name);

        View closeButton = view.findViewById(R.id.dialog_add_symptom_close_button);
        closeButton.setOnClickListener(dialogCloseBtnListener);
    }

    static int colorForValue(int value) {
        // Values 3 and below are green, 4 to 6 are yellow, and 7 or more are red. For example,
        // value 5 is yellow and value 7 is red.
        if (value <= 3) {
            return R.color.symptoms_slider_green;
        } else if (value <= 6) {
            return R.color.symptoms_slider_yellow;
        } else {
            return R.color.symptoms_slider_red;
        }
    }
}
