package com.rensato.prostate.Ui.Storylines;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.db.chart.view.LineChartView;
import com.rensato.prostate.R;
import com.rensato.prostate.Ui.CalendarEntryFragment;
import com.rensato.prostate.Ui.GridGraphics;

/**
 * The class that draws a background for the daily vitals view
 */
public class DailyVitalsView extends LineChartView {

    /**
     * The paint for the vitals lines
     */
    private Paint dividerPaint;

    /**
     * The paint for the background
     */
    private Paint backgroundPaint;

    /**
     * The offset and the padding position for drawing the vitals
     */
    private int vitalsColor;
    /**
     * Going by loadStyle, todayColor holds the column count from CalendarEntryFragment and
     * vitalsColor holds the divider offset from GridGraphics. Both are passed to
     * GridGraphics.drawGridLines.
     */
    private int todayColor;
    private int topPadding;
    private int dividerPadding;

    /**
     * Creates the view and loads the styled values for drawing the vitals graphs
     * @param appContext The context for loading styled objects for drawing the vitals
     */
    public DailyVitalsView(Context appContext) {
        //Calls the parent method
        super(appContext);
        // Each constructor loads the style, so the paints and offsets are set before the first
        // draw. onDraw paints the grid before calling super, so the chart lines sit on top of it.
        loadStyle(appContext);
    }

    /**
     * Creates the view and loads the styled values for drawing the vitals graphs
     * @param appContext The context for loading styled objects for drawing the vitals
     * @param attrs The attributes set for the constructor
     */
    public DailyVitalsView(Context appContext, AttributeSet attrs) {

        //Call the parent method
        super(appContext, attrs);

        //Load the styles
        loadStyle(appContext);
    }

    /**
     * This method is where all styles for the view are loaded
     *
     * @param context The context for loading style properties
     */
    private void loadStyle(Context context) {
        //Load the paint for the dividers
        dividerPaint = GridGraphics.createDashedPaint(context);

        //Load the paint for the background
        backgroundPaint = GridGraphics.createLinePaint(context);

        //Get the divider offset
        vitalsColor = GridGraphics.getDividerOffset(context);

        //Save off the column count
        todayColor = CalendarEntryFragment.computeColumnCount(context);

        // Load offsets
        Resources res = context.getResources();
        // The cast truncates the dimensions to whole pixels.
        topPadding = (int) res.getDimension(R.dimen.storylines_daily_vitals_background_padding_top);
        dividerPadding = (int) res.getDimension(R.dimen.storyline_daily_vital_divider_padding);
    }

    /**
     * Draws the grid background, then calls the parent method to draw the chart
     *
     * @param canvas The canvas to draw the vitals onto
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //Draw the grid lines
        GridGraphics.drawGridLines(backgroundPaint, dividerPaint, this, canvas, todayColor, topPadding, dividerPadding, vitalsColor);

        //Call the parent method
        super.onDraw(canvas);
    }
}
