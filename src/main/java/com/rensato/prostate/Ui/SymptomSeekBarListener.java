/*
 * Drives a symptom slider. While the thumb moves, it shows the current value in a colored
 * indicator. When the user lets go, it reports the value once through the ValueListener. Touching
 * the bar swaps the header text for the value indicator.
 */
package com.rensato.prostate.Ui;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * OnSeekBarChangeListener implementation for the symptom drawer
 */
class SymptomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Context context;
    final TextView valueView;
    final TextView headerView;
    final ValueListener listener;

    SymptomSeekBarListener(Context context, TextView valueView, TextView headerView, ValueListener listener) {
        this.context = context;
        this.valueView = valueView;
        this.headerView = headerView;
        this.listener = listener;
    }

    // Every 10 steps of progress make one value
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Integer division maps progress to a value. For example, progress 47 gives 4, which
        // colorForValue shows as yellow. fromUser is ignored, so programmatic progress changes
        // update the indicator too.
        int value = progress / 10;
        int colorResource = SymptomSliderBinder.colorForValue(value);
        int color = ContextCompat.getColor(context, colorResource);
        valueView.setTextColor(color);

        String progressValue = Integer.toString(value);
        valueView.setText(progressValue);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        headerView.setVisibility(View.GONE);
        valueView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the release reports a value, so a whole drag produces a single callback. A null
        // listener just leaves the views updated.
        int value = seekBar.getProgress() / 10;
        if (listener != null) {
            listener.onValueChanged(value);
        }
    }
}
