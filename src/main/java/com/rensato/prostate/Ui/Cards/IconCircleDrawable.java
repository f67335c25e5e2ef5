package com.rensato.prostate.Ui.Cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * A filled circle with an icon in its middle. The icon is tinted with the foreground colour on
 * the background colour; while pressed the two colours swap.
 */
public class IconCircleDrawable extends Drawable {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable icon;
    private final int backgroundColor;
    private final int foregroundColor;
    private boolean pressed;

    /**
     * @param backgroundColor colour resource of the circle
     * @param foregroundColor colour resource of the icon
     * @param icon            drawable resource of the icon
     */
    public IconCircleDrawable(int backgroundColor, int foregroundColor, int icon, Context context) {
        this.backgroundColor = ContextCompat.getColor(context, backgroundColor);
        this.foregroundColor = ContextCompat.getColor(context, foregroundColor);
        Drawable drawable = ContextCompat.getDrawable(context, icon);
        this.icon = drawable == null ? null : drawable.mutate();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        circlePaint.setColor(pressed ? foregroundColor : backgroundColor);
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circlePaint);

        if (icon != null) {
            // The icon takes the middle half of the circle.
            int inset = (int) (radius / 2);
            icon.setBounds(bounds.centerX() - inset, bounds.centerY() - inset,
                    bounds.centerX() + inset, bounds.centerY() + inset);
            icon.setColorFilter(pressed ? backgroundColor : foregroundColor, PorterDuff.Mode.SRC_ATOP);
            icon.draw(canvas);
        }
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean nowPressed = false;
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                nowPressed = true;
            }
        }
        if (nowPressed == pressed) {
            return false;
        }
        pressed = nowPressed;
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
