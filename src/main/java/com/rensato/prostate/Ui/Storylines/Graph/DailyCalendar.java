/*
 * Draws one cell per entry item across the view's width, splitting that width evenly among the
 * items that DailyView supplies. For each cell, onDraw paints a white background, a divider line
 * at the cell's left edge, the item's icon and its shortened description. The helpers share one
 * Rect and one TextPaint, so each helper overwrites the state the previous one left behind. The
 * text colour chosen in drawEntry stays on the shared paint and is the colour drawLabel then uses
 * for that cell's label.
 */
package com.rensato.prostate.Ui.Storylines.Graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.rensato.prostate.R;

import java.util.List;

/**
 * View which displays entries for a definable number of days
 */
public abstract class DailyCalendar extends DailyView {
    private Paint borderPaint;
    private Paint backgroundPaint;

    /**
     * Scratch rectangle reused by every drawing helper; its contents hold only until the next
     * helper call changes them.
     */
    private Rect cellBounds;

    private TextPaint textPaint;

    /**
     * Target icon size, read from the same dimension for both axes; onDraw declares a local
     * variable with this name that hides the field there.
     */
    private float contentWidth;
    private float contentHeight;
    /**
     * Inset applied on each side of a cell; onDraw subtracts it three times from the height to get
     * the cell area.
     */
    private float cellSpacing;

    public DailyCalendar(Context context) {
        super(context);
        initPaints();
    }

    public DailyCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Initialize the paint objects
     */
    private void initPaints() {
        contentWidth = getResources().getDimension(R.dimen.storylines_default_content_size);
        contentHeight = getResources().getDimension(R.dimen.storylines_default_content_size);

        cellBounds = new Rect();

        backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(getContext(),
                android.R.color.white));
        backgroundPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setColor(ContextCompat.getColor(getContext(),
                R.color.border_grey));
        borderPaint.setStrokeWidth(getResources().getDimension(R.dimen.storylines_border_width));
        borderPaint.setStyle(Paint.Style.STROKE);

        textPaint = new TextPaint();
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_normal));
        textPaint.setColor(ContextCompat.getColor(getContext(),
                R.color.top_bar_text_dark_grey));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        cellSpacing = getResources().getDimension(R.dimen.storylines_cell_spacing);
    }

    /**
     * Draws a vertical line at the left edge of a cell spanning a ratio of the total view height
     */
    private void drawLevelLine(Canvas canvas, int index, int cellRight, float cellWidth,
            int cellOffset, double ratio, Paint paint) {
        // The line covers the middle ratio of the height: a height of 100 and a ratio of 0.5 give
        // a line from y=25 to y=75. onDraw passes the cell's left x as cellRight, and
        // cellWidth*index+cellOffset works out to the same x, so the line is vertical.
        int innerHeight = (int) (ratio * getHeight());
        int innerOffset = (getHeight() - innerHeight) / 2;

        canvas.drawLine((int) (cellWidth * index) + cellOffset, innerOffset, cellRight,
                innerOffset + innerHeight, paint);
    }

    /**
     * Draws the day cell background as a rectangle
     */
    private void drawCellBackground(Canvas canvas, int cellOffset, int cellRight, int cellLeft,
            float cellWidth, int cellBottom) {
        // Insets the rectangle by the spacing on the left and right but not at the top: with an
        // offset of 200, a cellWidth of 200 and a spacing of 8, it spans x 208 to 392 and y 0 to
        // cellBottom.
        cellBounds.set(cellRight + cellOffset, 0, ((int) (cellOffset + cellWidth)) - cellLeft,
                cellBottom);
        canvas.drawRect(cellBounds, backgroundPaint);
    }

    /**
     * Draws the content for single day cell
     */
    private void drawEntry(Canvas canvas, IconEntryItem item, int cellOffset,
            int cellRight, int cellLeft, float cellWidth, float contentPadding,
            int cellBottom) {
        {
            Drawable iconDrawable = item.icon;
            if (iconDrawable != null) {
                // Half-sizes of the icon. A scale above 1 divides the half used for the vertical
                // inset, while a scale of 1 or less divides the half used for the horizontal
                // inset, so a scale of exactly 1 changes nothing.
                float contentPaddingHeight = contentHeight / 2;
                float contentPaddingWidth = contentWidth / 2;
                if (item.iconScale > 1) {
                    contentPaddingWidth /= item.iconScale;
                } else {
                    contentPaddingHeight /= item.iconScale;
                }

                // These insets centre the icon. With a content size of 48, an inner width of 184,
                // a cellBottom of 100 and a scale of 1, the horizontal inset is 92-24=68 and the
                // vertical inset is 50-24=26, which gives a 48 by 48 box. At scale 2 the vertical
                // inset becomes 38, giving a box 48 wide and 24 high.
                float cellPaddingWidth = contentPadding / 2 - contentPaddingHeight;
                float cellPaddingHeight = cellBottom / 2.0f - contentPaddingWidth;

                int contentLeft = (int) (cellOffset + cellRight + cellPaddingWidth);
                int contentTop = (int) (cellPaddingHeight);
                int contentRight = (int) (cellOffset + cellWidth - cellLeft - cellPaddingWidth);
                int contentBottom = (int) (cellBottom - cellPaddingHeight);

                cellBounds.set(contentLeft, contentTop, contentRight, contentBottom);
                iconDrawable.setBounds(cellBounds);
                iconDrawable.draw(canvas);
            }
        }
        {
            // Sets the rectangle to the label area below cellBottom; nothing in this block draws,
            // it only prepares the shared paint for drawLabel.
            cellBounds
                    .set(cellOffset + cellRight, cellBottom, ((int) (cellOffset + cellWidth))
                            - cellLeft,
                            (int) (getHeight() - ((int) cellSpacing + (int) cellSpacing)));
            TextPaint textPaint = this.textPaint;
            // The chosen colour stays on the shared paint. MODERATE and ADD keep whatever colour
            // the previous cell set. A null sentiment throws a NullPointerException that onDraw
            // catches, so that cell is drawn without its label.
            switch (item.sentiment) {
                case NONE:
                    textPaint.setColor(ContextCompat.getColor(getContext(),
                            R.color.top_bar_text_grey));
                    break;
                case POSITIVE:
                case NEGATIVE:
                case NEUTRAL:
                    textPaint.setColor(ContextCompat.getColor(getContext(),
                            R.color.top_bar_text_dark_grey));
                    break;
            }
        }
    }

    /**
     * Draws the label for a day cell
     */
    private void drawLabel(Canvas canvas, String label, int cellOffset, float cellWidth,
            float cellPaddingWidth, int cellLeft) {
        // Shortens the text with an ellipsis to the inner cell width so that labels of
        // neighbouring cells do not overlap; the paint's centre alignment centres the text on
        // captionX.
        String caption = String.valueOf(TextUtils.ellipsize(label, this.textPaint,
                cellPaddingWidth,
                TextUtils.TruncateAt.END));

        float captionX = cellOffset + cellWidth / 2;
        // onDraw passes the spacing as cellLeft, so the baseline sits one spacing above the bottom
        // edge.
        float captionY = getHeight() - cellLeft;
        canvas.drawText(caption, captionX, captionY, this.textPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        List<EntryItem> data = getEntryItems();
        int numberOfDays = data.size();
        // With no items, only the superclass drawing happens, and the division by numberOfDays
        // below is never reached.
        if (numberOfDays == 0) {
            return;
        }

        // The width field is 0, so the content spans the full view width and starts at x=0.
        int contentWidth = (int) (getWidth() - getWidth() * width * 2);
        int cellOffset = (int) (getWidth() * width);

        int cellTop = (int) cellSpacing;
        int cellRight = (int) cellSpacing;
        int cellBottom = (int) cellSpacing;
        int cellLeft = (int) cellSpacing;
        // Subtracts the spacing three times: once directly and once each for the top and bottom
        // insets.
        int cellHeight = (int) (getHeight() - (int) cellSpacing
                - (cellTop + cellBottom));

        // Integer division happens before the result widens to float: a width of 1000 over 3 days
        // gives 333, leaving one pixel unused at the right.
        float cellWidth = contentWidth / numberOfDays;
        float cellPaddingWidth = cellWidth - cellRight - cellLeft;

        for (int dayOffset = 0; dayOffset < numberOfDays; dayOffset++) {
            // The cast sits outside the try, so every item must be an IconEntryItem; a
            // ClassCastException is not caught here.
            IconEntryItem item = (IconEntryItem) data.get(dayOffset);
            // Calculate the left corner of the cell
            int cellOffsetTemp = (int) ((dayOffset * cellWidth) + cellOffset);

            // Catching these lets a bad item, such as a null entry, skip the remaining steps for
            // its own cell while later cells still draw.
            try {
                drawCellBackground(canvas, cellOffsetTemp, cellRight, cellLeft, cellWidth,
                        cellHeight);

                drawLevelLine(canvas, dayOffset, cellOffsetTemp, cellWidth, cellOffset, 0.5,
                        borderPaint);

                drawEntry(canvas, item, cellOffsetTemp, cellRight, cellLeft, cellWidth,
                        cellPaddingWidth, cellHeight);

                drawLabel(canvas, item.description, cellOffsetTemp, cellWidth, cellPaddingWidth,
                        cellBottom);

            } catch (IndexOutOfBoundsException ex) {
                // continue
            } catch (NullPointerException ex) {
                // continue
            }
        }
    }
}
