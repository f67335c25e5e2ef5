package com.rensato.prostate.Ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.rensato.prostate.R;

public class GridGraphics {
    /**
     * Calculate the width of a column in a mood view
     *
     * @param view Mood view
     * @param columnCount Number of columns
     * @return Width of each column (excluding padding) in pixels
     */
    public static int getColumnWidth(View view, int columnCount) {
        // Integer division drops the remainder. A 1000 px view with 20 px padding on each side and
        // 5 columns gives 960 / 5 = 192. A columnCount of 0 throws ArithmeticException.
        return (view.getMeasuredWidth() - view.getPaddingLeft() - view.getPaddingRight()) / columnCount;
    }

    /**
     * Create a stylized paint for grid lines
     *
     * @param context App Context
     * @return A new paint for grid lines
     */
    public static Paint createLinePaint(Context context) {
        int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.mood_view_background_stroke_width);
        int strokeColor = ContextCompat.getColor(context, R.color.mood_view_background_lines);

        Paint paint = new Paint();
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);

        return paint;
    }

    /**
     * Draws graph lines according to the specified parameters
     *
     * @param columnPaint The paint to use for column lines
     * @param linePaint The paint to use for the horizontal line
     * @param view The view to draw on
     * @param canvas The canvas to draw with
     * @param columnCount The number of columns to draw
     * @param linePosition The y position of the horizontal line
     * @param lineExtraHeight Number of pixels to inset the vertical lines from the top and bottom padding
     * @param horizontalLineExtraSpacing Number of pixels to shift the vertical lines to the left
     */
    public static void drawGridLines(Paint columnPaint, Paint linePaint, View view, Canvas canvas, int columnCount, int linePosition, int lineExtraHeight, int horizontalLineExtraSpacing) {
        int left = view.getPaddingLeft(), right = view.getPaddingRight();
        // Despite its name, this is the right edge x where the horizontal line ends, not a width.
        int width = view.getMeasuredWidth() - right;
        int top = view.getPaddingTop() + lineExtraHeight;
        int bottom = view.getMeasuredHeight() - view.getPaddingBottom() - lineExtraHeight;

        int columnWidth = getColumnWidth(view, columnCount);

        // Draw column separators
        for (int column = 1; column < columnCount; column++) {
            float x = (columnWidth * column) + left - horizontalLineExtraSpacing;
            canvas.drawLine(x, top, x, bottom, columnPaint);
        }

        // Draw horizontal line
        Path horizontalLine = new Path();
        horizontalLine.moveTo(left, linePosition);
        horizontalLine.lineTo(width, linePosition);
        // linePaint needs STROKE style, as from createDashedPaint. With the default FILL style an
        // open path like this draws nothing.
        canvas.drawPath(horizontalLine, linePaint);
    }

    /**
     * Creates a new dashed paint using mood view settings
     *
     * @param context App Context
     * @return A new dashed paint
     */
    public static Paint createDashedPaint(Context context) {
        Resources res = context.getResources();
        int strokeWidth = res.getDimensionPixelSize(R.dimen.mood_view_background_stroke_width);
        int strokeSpacing = res.getDimensionPixelSize(R.dimen.mood_view_horizontal_background_stroke_spacing);
        int color = ContextCompat.getColor(context, R.color.mood_view_background_lines);

        // Dash and gap have equal length. A 4 px spacing gives 4 px on and 4 px off, starting with
        // a dash at phase 0.
        PathEffect effect = new DashPathEffect(new float[]{
                strokeSpacing, strokeSpacing
        }, 0);

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setPathEffect(effect);

        return paint;
    }

    /**
     * Retrieves the offset of the storylines dividers
     *
     * @param context App Context
     * @return Divider offset
     */
    public static int getDividerOffset(Context context) {
        Resources res = context.getResources();
        // The cast truncates the float. getDimensionPixelSize below rounds instead and keeps a
        // nonzero size at least 1 px.
        return (int) res.getDimension(R.dimen.storylines_divider_offset);
    }

    /**
     * Retrieves the mood view divider padding
     *
     * @param context App Context
     * @return Divider padding in pixels
     */
    public static int getDividerPadding(Context context) {
        Resources res = context.getResources();
        return res.getDimensionPixelSize(R.dimen.mood_view_divider_padding);
    }
}
