/*
 * Draws one round reminder-time button: a label showing its time value, a thin full circle as a
 * track, and a thicker arc whose sweep grows with that value. The value comes from the first
 * attribute of the ReminderTimePickerButton styleable and does not change after construction.
 * Touching swaps both paints to white while the finger is down or moving, and setSelected keeps
 * that white look while the button is selected.
 */
package com.rensato.prostate.Ui.Cards.Dialog.ReminderTimePickerDialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rensato.prostate.R;
import com.rensato.prostate.Styleables;
import com.rensato.prostate.Ui.Cards.ColorStateDrawable;
import com.rensato.prostate.Ui.Cards.dialogs.BaseCardDialog;

public class ReminderTimePickerButton extends RelativeLayout implements View.OnTouchListener {
    /**
     * Value shown in the label and swept by the arc at six degrees per unit, so 60 makes a full
     * circle; it stays 0 when the button is built from code without attributes.
     */
    private int time = 0;
    private TextView timeLabel;
    private Paint progressPaint = new Paint();
    private Paint trackPaint = new Paint();

    private Path arcPath = new Path();
    private RectF arcBounds = new RectF();

    public ReminderTimePickerButton(Context context) {
        super(context);
        setupViews();
    }

    public ReminderTimePickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(
                attrs, Styleables.ReminderTimePickerButton, 0, 0);

        // Reads index 0 of the styleable array and defaults to 0 when the attribute is absent;
        // recycle must follow so the TypedArray is returned.
        time = a.getInt(0, 0);

        a.recycle();

        setupViews();
    }

    private void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.time_picker_button, this, true);

        timeLabel = (TextView) findViewById(R.id.time);
        String timeString = String.format(getContext().getString(R.string.reminder_time_string), String.valueOf(time));

        timeLabel.setText(timeString);

        setOnTouchListener(this);

        timeLabel.setTextColor(BaseCardDialog.createColorStateList(R.color.tool_color_3, android.R.color.white, getContext()));
        setBackground(new ColorStateDrawable(R.color.tool_color_3, android.R.color.white, R.drawable.circle_white, getContext()));
        progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.tool_color_3));
        trackPaint.setColor(ContextCompat.getColor(getContext(), R.color.light_gray));

        setGravity(Gravity.CENTER);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setHighlighted(selected);
    }

    private void setHighlighted(boolean highlighted) {
        progressPaint.setColor(ContextCompat.getColor(getContext(), highlighted ? android.R.color.white : R.color.tool_color_3));
        trackPaint.setColor(ContextCompat.getColor(getContext(), highlighted ? android.R.color.white : R.color.light_gray));

        invalidate();
    }

    public int getTime() {
        return time;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Integer division runs before the float conversion, so a 90 px tall canvas gives a stroke
        // of 4, not 4.5; the arc box is then inset by two strokes on every side.
        float strokeWidth = height/20;

        arcBounds.left = strokeWidth*2;
        arcBounds.top = strokeWidth*2;
        arcBounds.right = width - strokeWidth*2;
        arcBounds.bottom = height - strokeWidth*2;

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth/2f);
        trackPaint.setAntiAlias(true);

        //draw circle
        canvas.drawCircle(width/2, height/2, arcBounds.height()/2f, trackPaint);

        //draw arc
        arcPath.addArc(arcBounds, -90, time*6);
        // Drawn after the track so the arc sits on top; the path's arc starts at -90 degrees, the
        // top, and sweeps clockwise time*6 degrees, so 15 gives a quarter circle and 30 a half.
        canvas.drawPath(arcPath, progressPaint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Highlight lasts only while the finger is down or moving, and up or cancel clears it.
        // Returning false lets the view's normal touch handling go on, so clicks still reach the
        // click listener.
        if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            setHighlighted(true);
        } else {
            setHighlighted(false);
        }

        return false;
    }
}
