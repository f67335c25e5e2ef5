/*
 * Draws a white pill-shaped progress track and slides a round profile thumb along it. setProgress
 * stores a percentage and calls updateThumbPosition, which either moves the thumb at once or
 * starts a 300 ms slide plus a grow animation on the bar. onDraw paints the outline and covers the
 * part right of renderedProgress with white fill. The first layout repeats the positioning once
 * the bar has a size.
 */
package com.rensato.prostate.Ui.Cards.Progress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.rensato.prostate.R;

public class ProgressBar extends RelativeLayout {
    private int strokeWidth;
    private ProgressBarThumb thumb;

    Rect fillRect = new Rect();
    Paint fillPaint = new Paint();
    Paint strokePaint = new Paint();
    RectF leftArcBounds = new RectF();
    RectF rightArcBounds = new RectF();

    /**
     * Target percentage from setProgress, expected in 0 to 100; ProgressIndicator caps what it
     * passes at 100.
     */
    float progress = 0;

    /**
     * Percentage onDraw uses for the left edge of the white fill.
     */
    float renderedProgress = 0;

    /**
     * Last percentage the thumb was placed at without animation; updateThumbPosition compares
     * against it to choose between a jump and an animation.
     */
    float currentProgress = 0;

    /**
     * Set until the first layout, since a setProgress before layout positions the thumb against a
     * zero width.
     */
    private boolean needsPositionUpdate = true;

    public ProgressBar(Context context) {
        super(context);
        setupViews();
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {
        strokeWidth = (int) getResources().getDimension(R.dimen.progress_bar_stroke_width);
        // A layout skips onDraw unless told otherwise; the bar itself is drawn there.
        setWillNotDraw(false);

        thumb = new ProgressBarThumb(getContext());
        addView(thumb);
    }

    private void animateThumbTo(float targetX) {
        Animation grow;
        ObjectAnimator animator = ObjectAnimator.ofFloat(thumb, View.TRANSLATION_X, thumb.getTranslationX(), targetX);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        animator.start();

        grow = new ProgressBarGrowAnimation(this);

        grow.setAnimationListener(new ProgressBarAnimationListener(this));

        grow.setDuration(300);
        grow.setInterpolator(new AccelerateDecelerateInterpolator());

        startAnimation(grow);
    }

    private void updateThumbPosition() {
        float thumbRadius = getHeight() / 2f;

        // The thumb's width equals the bar height, so the travel is width minus height: a 300 by
        // 40 bar gives 260 px, 2.6 px per percent, and 50 percent puts the thumb at 130.
        float available = getWidth()-thumbRadius*2f;
        float inc = available/100f;

        float percentage = progress;
        float thumbPosition = inc*percentage;

        // Rises under 10 points and any fall jump straight into place and redraw; 20 to 25 jumps,
        // 20 to 60 animates, and the animated branch leaves currentProgress and renderedProgress
        // unchanged here.
        if(percentage - currentProgress < 10) {
            thumb.setTranslationX(thumbPosition);

            currentProgress = progress;
            renderedProgress = progress;

            invalidate();
        } else {
            animateThumbTo(thumbPosition);
        }
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);

        float width = canvas.getWidth();
        float height = canvas.getHeight();

        float radius = height/2f;
        // Despite the name this is the full height, the thumb's diameter; the space the thumb
        // travels is width minus height, matching updateThumbPosition.
        float thumbRadius = radius*2f;

        float availableWidth = width-thumbRadius;
        int inset = (int) (height/2f);

        strokePaint.setColor(ContextCompat.getColor(getContext(), android.R.color.white));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);

        fillPaint.setColor(ContextCompat.getColor(getContext(), android.R.color.white));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        leftArcBounds.left = strokeWidth;
        leftArcBounds.top = strokeWidth;
        leftArcBounds.right = thumbRadius;
        leftArcBounds.bottom = height - strokeWidth;

        canvas.drawArc(leftArcBounds, 90, 180, false, strokePaint);

        rightArcBounds.left = width - thumbRadius;
        rightArcBounds.top = strokeWidth;
        rightArcBounds.right = width - strokeWidth;
        rightArcBounds.bottom = height - strokeWidth;

        canvas.drawArc(rightArcBounds, -90, 180, false, strokePaint);

        canvas.drawLine(radius, strokeWidth, width - radius, strokeWidth, strokePaint);
        canvas.drawLine(radius, height - strokeWidth, width - radius, height - strokeWidth, strokePaint);

        canvas.drawCircle(width - radius, radius, radius-strokeWidth, fillPaint);

        float inc = availableWidth/100f;

        // With a 300 by 40 bar and renderedProgress 50, offset is 130 and the white fill runs from
        // x 150 to 280, covering the track right of the thumb.
        float offset = inc*renderedProgress;
        fillRect.left = (int) (offset + radius);
        fillRect.top = (int) strokeWidth;
        fillRect.right = (int) (width - radius);
        fillRect.bottom = inset*2 - strokeWidth;

        canvas.drawRect(fillRect, fillPaint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if(needsPositionUpdate) {
            needsPositionUpdate = false;
            updateThumbPosition();
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;

        updateThumbPosition();
    }
}
