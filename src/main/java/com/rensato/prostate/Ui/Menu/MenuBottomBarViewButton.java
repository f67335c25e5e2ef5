/*
 * Bar menu button that draws its own grid of dots instead of a text badge. Filled dots show the
 * notification count and outlined dots fill the rest of the grid. While selected, every dot
 * switches to the selected color over a filled background. setNotification(int) stores the count
 * and invalidates, so the next onDraw repaints with it; text badges are rejected.
 */
package com.rensato.prostate.Ui.Menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.rensato.prostate.R;

import androidx.core.content.ContextCompat;

public class MenuBottomBarViewButton extends BottomBarViewButton {

    /**
     * How many leading dots, counted row by row, are drawn filled.
     */
    private int notificationCount = 0;

    Paint strokePaint = new Paint();
    Paint fillPaint = new Paint();
    Paint selectedPaint = new Paint();
    Paint selectedBackgroundPaint = new Paint();

    Rect selectionRect = new Rect();

    public MenuBottomBarViewButton(Context context) {
        super(context);
    }

    public MenuBottomBarViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // All sizes come from the smaller canvas side. For a 100 by 60 canvas, outerbounds is 60,
        // starSize 48, dotRadius 2.88 and strokeWidth about 2.02.
        float width = canvas.getWidth();
        float height = canvas.getHeight();

        float outerbounds = Math.min(width, height);

        float starSize = outerbounds * 0.8f;

        float dotRadius = starSize * 0.06f;
        float strokeWidth = dotRadius * 0.7f;

        strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.menu_icon_color));
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);

        fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.menu_icon_fill_color));
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);

        selectedPaint.setColor(getResources().getColor(R.color.menu_icon_selected_color));
        selectedPaint.setStrokeWidth(strokeWidth);
        selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectedPaint.setAntiAlias(true);

        // When selected, the whole canvas is filled with the selected background first, then every
        // dot is drawn in the selected paint, so the count is not visible.
        boolean isSelected = isSelected();
        if (isSelected) {
            selectedBackgroundPaint.setColor(getResources().getColor(R.color.menu_icon_background_selected_color));
            selectedBackgroundPaint.setStyle(Paint.Style.FILL);
            selectionRect.left = 0;
            selectionRect.right = canvas.getWidth();
            selectionRect.top = 0;
            selectionRect.bottom = canvas.getHeight();

            canvas.drawRect(selectionRect, selectedBackgroundPaint);
        }

        int numDotsPerRow = getResources().getInteger(R.integer.menu_item_number);
        // Three dots per row gives a 3 by 3 grid; any other count gives two rows.
        int numRows = (numDotsPerRow == 3 ? 3 : 2);

        // Both branches give numDotsPerRow + 1, so the dots sit one stride in from each side of
        // the grid.
        float gridStrides = (numDotsPerRow == 3
                ? numDotsPerRow + 1
                : numDotsPerRow + 1);
        // With three per row and starSize 48, the spacing is 48 / 4 = 12. With four per row it is
        // 48 * 1.5 / 5 = 14.4.
        float starSpacing = (starSize * (numDotsPerRow == 3 ? 1 : 1.5f)) / gridStrides;
        // The offsets center the grid. For a 100 by 60 canvas and spacing 12, xOffset is (100 -
        // 48) / 2 = 26 and yOffset is (60 - 48) / 2 = 6, which puts dots at x 38, 50, 62 and y 18,
        // 30, 42.
        float xOffset = (width - (starSpacing * gridStrides)) / 2;
        float yOffset = (height - (starSpacing * (numRows + 1))) / 2;
        // a grid of dots; the first notificationCount dots are filled
        for (int column = 0; column < numDotsPerRow; column++) {
            for (int row = 0; row < numRows; row++) {
                float x = xOffset + (starSpacing * (column + 1));
                float y = yOffset + (starSpacing * (row + 1));

                // The dot index is row * numDotsPerRow + column. With three per row and a count of
                // 4, row 0 is fully filled and row 1 is filled only at column 0.
                canvas.drawCircle(x, y, dotRadius, isSelected ? selectedPaint : (row * numDotsPerRow + column < notificationCount ? fillPaint : strokePaint));
            }
        }
    }

    @Override
    public void setNotification(int notificationCount) {
        this.notificationCount = notificationCount;
        invalidate();
    }

    @Override
    public void setNotification(String notificationText) {
        // Throws, so BottomBarView.setNotification with text must not target this button.
        throw new UnsupportedOperationException("setNotification string not supported for menu button");
    }
}
