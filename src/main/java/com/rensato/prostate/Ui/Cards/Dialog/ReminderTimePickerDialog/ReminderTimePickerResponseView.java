/*
 * Row of three time buttons inflated from a layout, all sharing one TimeButtonClickListener that
 * reports the tapped button's time to the ResponseTimeListener set here.
 */
package com.rensato.prostate.Ui.Cards.Dialog.ReminderTimePickerDialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rensato.prostate.R;

public class ReminderTimePickerResponseView extends LinearLayout {
    /**
     * Stays null until setListener; while null, taps on the buttons are ignored and no button is
     * marked selected.
     */
    ResponseTimeListener listener;

    ReminderTimePickerButton min15Button;
    ReminderTimePickerButton min30Button;
    ReminderTimePickerButton min60Button;

    public ReminderTimePickerResponseView(Context context) {
        super(context);
        setupViews();
    }

    public ReminderTimePickerResponseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.reminder_time_picker, this, true);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // These RelativeLayout params give equal margins from the cards_time_picker_margin
        // dimension and vertical centring; they take effect only when the parent is a
        // RelativeLayout that keeps them.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int margin = (int) getResources().getDimension(R.dimen.cards_time_picker_margin);
        params.setMargins(margin, margin, margin, margin);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        setLayoutParams(params);

        // The casts require the ids min15, min30 and min60 in reminder_time_picker to be
        // ReminderTimePickerButton views.
        min15Button = (ReminderTimePickerButton) findViewById(R.id.min15);
        min30Button = (ReminderTimePickerButton) findViewById(R.id.min30);
        min60Button = (ReminderTimePickerButton) findViewById(R.id.min60);

        TimeButtonClickListener clickListener = new TimeButtonClickListener(this);

        min15Button.setOnClickListener(clickListener);
        min30Button.setOnClickListener(clickListener);
        min60Button.setOnClickListener(clickListener);
    }

    public void setListener(ResponseTimeListener listener) {
        this.listener = listener;
    }

    public interface ResponseTimeListener {
        void onTimeSelected(int time);
    }
}
