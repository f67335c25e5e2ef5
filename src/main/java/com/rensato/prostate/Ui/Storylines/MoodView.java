/*
 * Draws a strip of mood columns. Each column shows one or two mood icons set at fixed heights for
 * positive, neutral and negative, with gradient lines joining each column to the next.
 * onSizeChanged works out the three heights and the gradient shader from the view's measured
 * height. onDraw then reads them together with the list passed to setMoods. Drawing goes in a
 * fixed order: the grid background first, then the connecting lines, then the icons, so the icons
 * sit on top of the lines. A column of two or more items puts its second item in the left third
 * and its first item in the right third of the column.
 */
package com.rensato.prostate.Ui.Storylines;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.GridGraphics;

import java.util.List;

public class MoodView extends View {
    /**
     * One inner list per column. A null or empty inner list draws no icon and starts no line, and
     * only the first two items of a column are placed.
     */
    private List<List<MoodItem>> moods;
    private Paint foregroundPaint;
    private Paint backgroundPaint;
    private Drawable negativeDrawable;
    private Drawable positiveDrawable;
    private Drawable neutralDrawable;

    private Paint linePaint;
    private Paint dashedPaint;
    private int[] gradientColors;

    /**
     * These stay zero until onSizeChanged runs; every drawing method reads them through getMoodY.
     */
    private int neutralY;
    private int positiveY;
    private int negativeY;

    private int negativePaddingBottom;
    private int positivePaddingTop;
    private int stripeWidth;
    private int columnPaddingTop;

    /**
     * getMoodDrawable and getMoodY map empty the same way as neutral; drawMoodIcons skips empty
     * columns before either is used for them.
     */
    public enum MoodLevel {
        positive, negative, neutral, empty
    }

    public  MoodView(Context context) {
        super(context);
        init(context);
    }

    public  MoodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public  MoodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public  MoodView(Context context, AttributeSet attrs, int defStyleAttr, int style) {
        super(context, attrs, defStyleAttr, style);
        init(context);
    }

    private void init(Context context) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Resources resources = context.getResources();
        int strokeWidth = resources.getDimensionPixelSize(R.dimen.mood_view_stroke_width);
        int horizontal_background_stroke_spacing = resources.getDimensionPixelSize(R.dimen.mood_view_horizontal_background_stroke_spacing);
        negativePaddingBottom = resources.getDimensionPixelSize(R.dimen.mood_view_negative_mood_padding_bottom);
        positivePaddingTop = resources.getDimensionPixelSize(R.dimen.mood_view_positive_mood_padding_top);

        stripeWidth = GridGraphics.getDividerPadding(context);
        columnPaddingTop = GridGraphics.getDividerOffset(context);

        positiveDrawable = ContextCompat.getDrawable(context, R.drawable.mood_view_positive);
        negativeDrawable = ContextCompat.getDrawable(context, R.drawable.mood_view_negative);
        neutralDrawable = ContextCompat.getDrawable(context, R.drawable.mood_view_neutral);
        gradientColors = new int[] {
                ContextCompat.getColor(context, R.color.mood_view_positive),
                ContextCompat.getColor(context, R.color.mood_view_neutral),
                ContextCompat.getColor(context, R.color.mood_view_negative)
        };
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(strokeWidth);

        dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedPaint.setDither(true);
        // Dashes and gaps are each five times the spacing dimension, so a 2px spacing gives 10px
        // dashes with 10px gaps.
        PathEffect pathEffect = new DashPathEffect(new float[]{5 * horizontal_background_stroke_spacing, 5 * horizontal_background_stroke_spacing}, 0);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setStrokeWidth(strokeWidth);
        dashedPaint.setPathEffect(pathEffect);

        backgroundPaint = GridGraphics.createDashedPaint(context);
        foregroundPaint = GridGraphics.createLinePaint(context);
    }

    private void drawBackground(Canvas canvas) {
        GridGraphics.drawGridLines(foregroundPaint, backgroundPaint, this, canvas, moods.size(), neutralY, stripeWidth, columnPaddingTop);
    }

    /**
     * Returns the column's centre. For example, with a column width of 100 and left padding 10,
     * index 0 gives 100 - 50 + 10 = 60 and index 2 gives 300 - 50 + 10 = 260.
     */
    private int getColumnX(int columnIndex) {
        int paddingLeft = getPaddingLeft();
        int width = GridGraphics.getColumnWidth(this, moods.size());
        return (columnIndex+1) * width - width/2 + paddingLeft;
    }

    /**
     * Unlike getColumnX, this adds no left padding. With a section width of 100, index 1 starts at
     * x = 100.
     */
    private int getSectionLeft(int columnIndex) {
       return getSectionWidth() * columnIndex;
    }

    private Drawable getMoodDrawable(MoodLevel level) {
        Drawable drawable;
        switch (level) {
            case positive:
                drawable = positiveDrawable;
                break;
            case negative:
                drawable = negativeDrawable;
                break;
            default:
                drawable = neutralDrawable;
                break;
        }
        return drawable;
    }

    private int getMoodY(MoodLevel level) {
        int y;
        switch (level) {
            case positive:
                y = positiveY;
                break;
            case negative:
                y = negativeY;
                break;
            default:
                y = neutralY;
                break;
        }
        return y;
    }

    /**
     * For each non-empty column, this starts at the point of its first mood. If the column has two
     * or more items, it first draws the short line inside the column from the second mood to the
     * first. It then joins that start point to the next column's entry point.
     */
    private void drawConnectingLines(Canvas canvas) {

        for (int columnIndex=0; columnIndex < moods.size(); columnIndex++) {
            List<MoodItem> firstPetMood = moods.get(columnIndex);
            List<MoodItem> secondPetMood = null;

            // On the last column nextIndex equals moods.size(). nextSectionleft is still computed
            // but only used when a next column exists.
            int nextIndex = columnIndex + 1;

            if (nextIndex < moods.size()) {
                secondPetMood = moods.get(nextIndex);
            }

            if (firstPetMood == null || firstPetMood.isEmpty()) {
                continue;
            }

            boolean isTwoPets = firstPetMood.size() > 1;
            MoodLevel firstLevel = firstPetMood.get(0).getMood();
            
            int sectionWidth = getSectionWidth();
            // With a section width of 120, sectionSize is 40, so the two moods sit at sectionleft
            // + 40 and sectionleft + 80.
            int sectionSize = sectionWidth / 3;
            int sectionleft = getSectionLeft(columnIndex);
            int nextSectionleft = getSectionLeft(nextIndex);
            int leftY = getMoodY(firstLevel);
            int rightX;

            if (isTwoPets) {
                rightX = sectionleft + 2*sectionSize;
                int secondMoodY = getMoodY(firstPetMood.get(1).getMood());
                canvas.drawLine(sectionleft + sectionSize, secondMoodY, rightX, leftY, linePaint);
            } else {
                rightX = getColumnX(columnIndex);
            }

            // The next column's entry point is its second item in the left third when it has two
            // or more items, or else its single item at the column centre. The joining line is
            // dashed only when that column holds more than two items.
            if (secondPetMood != null && !secondPetMood.isEmpty()) {
                boolean secondIsTwoPets = secondPetMood.size() > 1;
                // More than two moods in the next column are joined with a dashed line
                boolean secondDotted = secondPetMood.size() > 2;

                // Index 1 is chosen for multi-item columns because that item is drawn in the left
                // third, nearest to the incoming line.
                int secondX, secondY = getMoodY(secondPetMood.get(secondIsTwoPets?1:0).getMood());
                if (secondIsTwoPets) {
                    secondX = sectionSize + nextSectionleft;
                } else {
                    secondX = getColumnX(nextIndex);
                }

                canvas.drawLine(rightX, leftY, secondX, secondY, secondDotted ? dashedPaint : linePaint);
            }
        }

    }

    private void drawMoodIcons(Canvas canvas) {
        for (int columnIndex=0; columnIndex < moods.size(); columnIndex++) {
            List<MoodItem> petMoods = moods.get(columnIndex);
            MoodLevel firstLevel;
            MoodLevel secondLevel = null;

            if (petMoods != null && !petMoods.isEmpty()) {
                firstLevel = petMoods.get(0).getMood();
                if (petMoods.size() > 1) {
                    secondLevel = petMoods.get(1).getMood();
                }
            } else {
                firstLevel = MoodLevel.empty;
            }

            // A null level from the first item ends the whole loop, so no column after it gets
            // icons.
            if (firstLevel == null)  break;

            int x,y;
            Drawable drawable = getMoodDrawable(firstLevel);

            int width = drawable.getIntrinsicWidth();
            int halfWidth = width / 2;
            int height = drawable.getIntrinsicHeight();
            int halfHeight = height / 2;

            // Both icons take their bounds from the first drawable's intrinsic size and are
            // centred on their own level's Y. The second item is drawn here and the first item is
            // drawn after the branch.
            if (secondLevel != null) {
                Drawable secondDrawable = getMoodDrawable(secondLevel);
                int sectionleft = getSectionLeft(columnIndex);
                int sectionSize = getSectionWidth() / 3;

                int drawRight = sectionleft + 2 * sectionSize;
                int drawLeft = sectionleft + sectionSize;

                int secondDrawableY = getMoodY(secondLevel);
                int firstDrawableY = getMoodY(firstLevel);

                x = drawLeft - halfWidth;
                y = secondDrawableY - halfHeight;
                secondDrawable.setBounds(x, y, drawLeft + halfWidth, secondDrawableY + halfHeight);
                secondDrawable.draw(canvas);

                x = drawRight - halfWidth;
                y = firstDrawableY - halfHeight;
                drawable.setBounds(x, y, drawRight + halfWidth, firstDrawableY + halfHeight);
            } else {
                // Empty columns draw no icon; secondLevel is always null for them, so they reach
                // only this branch.
                if (firstLevel == MoodLevel.empty) continue;

                // A single icon is centred on the column centre and on its level's Y.
                x = getColumnX(columnIndex) - halfWidth;
                y = getMoodY(firstLevel) - halfHeight;
                drawable.setBounds(x, y, x + width, y + height);
            }

            drawable.draw(canvas);
        }
    }

    /**
     * Integer division of the content width. For example, a measured width of 330 with 15px
     * padding on each side and 3 columns gives 300 / 3 = 100.
     */
    private int getSectionWidth() {
        return (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / moods.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips all drawing until the view has a positive measured width.
        if (getMeasuredWidth()<= 0) return;
        drawBackground(canvas);
        drawConnectingLines(canvas);
        drawMoodIcons(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // Example: a mood_view_height of 200 with 10px top and bottom padding gives a desired
        // height of 220.
        int desiredHeight = getResources().getDimensionPixelSize(R.dimen.mood_view_height) + paddingBottom + paddingTop;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // An UNSPECIFIED height, or an EXACTLY height larger than desired, is forced to exactly
        // the desired height. For example, EXACTLY 300 becomes 220, while EXACTLY 180 and any
        // AT_MOST spec pass through unchanged.
        if (heightMode == MeasureSpec.UNSPECIFIED || (heightMode == MeasureSpec.EXACTLY && heightSize > desiredHeight)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int drawableHeight;

        drawableHeight = negativeDrawable.getIntrinsicHeight();
        int negativeDrawableHeight = drawableHeight;
        drawableHeight = positiveDrawable.getIntrinsicHeight();
        int positiveDrawableHeight = drawableHeight;

        int viewHeight = getMeasuredHeight();
        int paddingBottom = getPaddingBottom();
        int paddingTop = getPaddingTop();

        // Example: a view height of 220, padding of 10, negativePaddingBottom of 5 and a 40px
        // drawable give 220 - 10 - 5 - 20 = 185.
        negativeY = viewHeight - paddingBottom - negativePaddingBottom - negativeDrawableHeight/2;

        // With the same numbers this gives 10 + 5 + 20 = 35, and neutralY below gives 10 + 200 / 2
        // = 110.
        positiveY = paddingTop + positivePaddingTop + positiveDrawableHeight/2;

        neutralY = paddingTop + (viewHeight  - paddingTop - paddingBottom)/2;

        // The gradient runs vertically from the positive colour at positiveY to the negative
        // colour at negativeY. With null positions the neutral colour falls midway between the
        // two, and CLAMP holds the end colours beyond them. Both line paints share this shader.
        LinearGradient gradient = new LinearGradient(0, positiveY, 0, negativeY, gradientColors, null, Shader.TileMode.CLAMP);
        linePaint.setShader(gradient);
        dashedPaint.setShader(gradient);
    }

    /**
     * onDraw reads moods, so this needs to be called before the first draw at a positive width;
     * the list is kept by reference.
     */
    public void setMoods(List<List<MoodItem>> moods) {
        this.moods = moods;
        invalidate();
    }
}
