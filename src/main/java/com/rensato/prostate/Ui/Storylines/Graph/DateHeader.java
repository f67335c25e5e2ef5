/*
 * Draws a row of date tabs, one per day, ending a configurable number of days before today.
 * buildTabTitles computes the month-day and weekday strings and also creates the paints and
 * colours, so the constructors and setDays must run it before onDraw can use bounds or textPaint.
 * onDraw recomputes the column width from the current view width, then paints the background,
 * dividers and titles. It highlights the last tab when that tab's date text matches today. The
 * start date is cached once in the today field, so titles keep the date from the first lookup.
 */
package com.rensato.prostate.Ui.Storylines.Graph;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.rensato.prostate.R;
import com.rensato.prostate.Styleables;
import com.rensato.prostate.Ui.Storylines.dates.DateHelper;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class DateHeader extends View {
    private Paint borderPaint;
    private Paint backgroundPaint;
    private Paint textPaint = null;
    private Rect bounds;

    private int primaryTextColor;
    private int secondaryTextColor;
    private int selectedTextColor;

    /**
     * Default number of tabs; the layout attribute or setDays can replace it.
     */
    private int dayCount = 5;
    /**
     * Number of days that the last tab lies before today.
     */
    private int dayOffset = 0;

    // Left fraction of the whole view where the content will start to get drawn
    private final float width = 0.0f;

    private DateTime today;
    private ArrayList<String> dateTitles = new ArrayList<String>();
    private ArrayList<String> weekdayTitles = new ArrayList<String>();
    /**
     * Column width, recomputed in each onDraw and read by drawTabTitle and setSelectedTabHeader.
     */
    private double dayWidth;
    private int leftMargin;

    public DateHeader(Context context) {
        super(context);
        // Without layout attributes, the header shows five days ending today.
        buildTabTitles(getTodayDateTime(), dayCount, dayOffset);
    }

    public DateHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                Styleables.DateHeader);

        int indecesCount = a.getIndexCount();
        for (int i = 0; i < indecesCount; i++) {
            int attribute = a.getIndex(i);
            // The index is a position in the Styleables.DateHeader array: position 0 sets the day
            // count, position 1 sets the offset, and any other position is ignored.
            switch (attribute) {
                case 0:
                    this.dayCount = a.getInteger(attribute, 5);
                    break;
                case 1:
                    this.dayOffset = a.getInteger(attribute, 0);
                    break;
            }
        }

        // The titles are built after the attributes are read so that the layout values take
        // effect; the array is recycled afterwards.
        buildTabTitles(getTodayDateTime(), dayCount, dayOffset);
        a.recycle();
    }

    private void initPaints(int backgroundColor, int borderColor) {
        this.bounds = new Rect();

        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(backgroundColor);
        this.backgroundPaint.setStyle(Paint.Style.FILL);

        this.borderPaint = new Paint();
        this.borderPaint.setColor(borderColor);
        this.borderPaint.setStrokeWidth(getResources().getDimension(R.dimen.storylines_border_width));
        this.borderPaint.setStyle(Paint.Style.STROKE);

        this.textPaint = new Paint();
        this.textPaint.setTextSize(getResources().getDimension(R.dimen.text_normal));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Draws a vertical line at the position of a divider
     */
    private void drawDividers(Canvas canvas, int cellOffset, double cellWidth, double ratio) {
        int numberOfDays = dayCount;
        for (int dayOffset = 1; dayOffset < numberOfDays; dayOffset++) {
            // Dividers cover the middle ratio of the height: a height of 80 and a ratio of 0.5
            // give lines from y=20 to y=60, at x = i * cellWidth for i from 1 to dayCount-1.
            int innerHeight = (int) (ratio * getHeight());
            int innerOffset = (getHeight() - innerHeight) / 2;

            int middleStartX = (int) (dayOffset * cellWidth) + cellOffset;

            canvas.drawLine(middleStartX, innerOffset, middleStartX,
                    innerHeight + innerOffset, borderPaint);
        }

        // A full-width line runs along the bottom edge, under every tab.
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), borderPaint);
    }

    private void drawSelectedIndicator(Canvas canvas, int color, int selectedIndex, float cellWidth) {
        // With index 4 and a cellWidth of 200, x1 is 800 and the line runs to 1200 plus the right
        // padding; the canvas clips whatever lies outside the view.
        float x2 = ((selectedIndex + 1) * cellWidth) + (getWidth() * width);
        float x1 = x2 - cellWidth;

        Paint selectedPaint = new Paint();
        selectedPaint.setColor(color);
        selectedPaint.setStrokeWidth(16);

        canvas.drawLine(x1, getHeight(), cellWidth * 2 + x1 + getPaddingRight(), getHeight(),
                selectedPaint);
    }

    /**
     * Draws two lines of text representing a date title and a date subtitle for a given date index
     */
    private void drawTabTitle(Canvas canvas, int selectedIndex, String title,
            String subtitle,
            int primaryTextColor,
            int secondaryTextColor) {
        // Takes the right edge of the column and subtracts half a width to get its centre: column
        // 0 with a width of 200 draws at x=100.
        int cellOffset = ((int) (dayWidth * (selectedIndex + 1))) + leftMargin;
        int titleYPosition = (int) (getHeight() * 0.33333333f);
        int subtitleYPosition = (int) (getHeight() * 0.66666666667f);

        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // and centres each line of text on the one-third and two-thirds marks of the height.
        int textCenterOffset = (int) (textPaint.ascent() + textPaint.descent()) / 2;

        textPaint.setColor(primaryTextColor);
        canvas.drawText(title,
                ((int) (cellOffset - (dayWidth / 2))), titleYPosition - textCenterOffset,
                textPaint);

        textPaint.setColor(secondaryTextColor);
        canvas.drawText(
                subtitle, ((int) (cellOffset - (dayWidth / 2))),
                subtitleYPosition - textCenterOffset, textPaint);
    }

    /**
     * Build the titles for tab titles of a given date up to a given number of days
     */
    private void buildTabTitles(DateTime calendarDate, int days, int offset) {
        // Reset arrays
        dateTitles.clear();
        weekdayTitles.clear();

        // Starts offset+days-1 days back so that the last title falls offset days before today: 5
        // days with an offset of 0 give today minus 4 through today.
        DateTime calendarTemp = calendarDate.minus(0, 0, offset + days - 1, 0, 0, 0, 0,
                DateTime.DayOverflow.Spillover);

        for (int day = 0; day < days; day++) {

            // Titles use the default locale; onDraw relies on this same "MMM D" pattern to
            // recognise today.
            String title = calendarTemp.format("MMM D", Locale.getDefault());
            String subtitle = calendarTemp.format("WWW", Locale.getDefault());

            dateTitles.add(title);
            weekdayTitles.add(subtitle);

            // Step by one day
            calendarTemp = calendarTemp.plus(0, 0, 1, 0, 0, 0, 0,
                    DateTime.DayOverflow.Spillover);
        }

        // Initialize paints
        initPaints(ContextCompat.getColor(getContext(),
                R.color.top_bar_grey), ContextCompat.getColor(getContext(), R.color.border_grey));

        // Because the paints and colours are set here, any later call resets colours set through
        // setTabTitleColor and setTabTitleSelectedColor back to these resource colours.
        setTabTitleColor(ContextCompat.getColor(getContext(), R.color.top_bar_text_dark_grey),
                ContextCompat.getColor(getContext(), R.color.top_bar_text_grey));
        setTabTitleSelectedColor(ContextCompat.getColor(getContext(), R.color.myPrimaryColor));
    }

    /**
     * Gets today's date, created once in the default time zone
     */
    private DateTime getTodayDateTime() {
        if (today == null) {
            today = DateTime.today(TimeZone.getDefault());
        }

        return today;
    }

    public int getTabSelectedColor() {
        return selectedTextColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The width is truncated to int and divided by an int, so 1000 over 3 days gives 333; with
        // the width field at 0, the left margin is 0.
        dayWidth = (int) (getWidth() - getWidth() * width * 2) / dayCount;
        leftMargin = (int) (getWidth() * width);

        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(bounds, backgroundPaint);

        drawDividers(canvas, leftMargin, dayWidth, 0.5);

        // dateTitles holds dayCount entries only after buildTabTitles has run with the current
        // count, which both setDays and the constructors do.
        for (int i = 0; i < dayCount; i++) {
            drawTabTitle(canvas, i, dateTitles.get(i), weekdayTitles.get(i),
                    primaryTextColor, secondaryTextColor);
        }

        int index = dayCount - 1;

        // Check if the last date in the range is today and call the selected date header if so
        String today = DateHelper.today().format("MMM D", Locale.getDefault());
        // Today is read fresh from DateHelper here and compared only with the last tab; with an
        // offset of 0 the last title is today's date, so that tab is highlighted.
        if (dateTitles.get(index).equals(today)) {
            setSelectedTabHeader(canvas, index);
        }
    }

    public void setDays(int dayCount, int startOffset) {
        this.dayCount = dayCount;
        this.dayOffset = startOffset;
        // Rebuilds the titles and paints at once; the change shows on the next draw.
        buildTabTitles(getTodayDateTime(), this.dayCount, this.dayOffset);
    }

    public void setSelectedTabHeader(Canvas canvas, int selectedIndex) {
        double width = dayWidth;
        int cellOffset = leftMargin;

        // Redraws the tab's titles over the normal ones in the selected colour, then draws the
        // indicator beneath the tab.
        drawTabTitle(canvas, selectedIndex,
                dateTitles.get(selectedIndex), weekdayTitles.get(selectedIndex),
                getTabSelectedColor(), getTabSelectedColor());

        drawSelectedIndicator(canvas, getTabSelectedColor(), selectedIndex, (float) dayWidth);
    }

    public void setTabTitleColor(int primaryTextColor, int secondaryTextColor) {
        this.primaryTextColor = primaryTextColor;
        this.secondaryTextColor = secondaryTextColor;
    }

    public void setTabTitleSelectedColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }
}
