/*
 * Stand-in for WilliamChart (com.db.chart): a view that draws its LineSets (line, fill under
 * the line, dots) over the value range of setAxisBorderValues, with optional axes and labels.
 * Only the members the app calls, written from its callers. See README, "Stand-ins".
 */
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.model.Point;
import com.db.chart.renderer.AxisRenderer.LabelPosition;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends View {

    private final List<LineSet> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float borderSpacing;
    private LabelPosition xLabels = LabelPosition.OUTSIDE;
    private LabelPosition yLabels = LabelPosition.OUTSIDE;
    private boolean xAxis = true;
    private boolean yAxis = true;
    private float minValue;
    private float maxValue;
    private boolean hasBorderValues;

    public LineChartView(Context context) {
        super(context);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addData(LineSet set) {
        data.add(set);
    }

    /** Removes all sets; the view draws nothing until new data is shown. */
    public void reset() {
        data.clear();
        invalidate();
    }

    public void show() {
        invalidate();
    }

    /** Horizontal space between the view's edges and the first and last points. */
    public LineChartView setBorderSpacing(float spacing) {
        borderSpacing = spacing;
        return this;
    }

    public LineChartView setXLabels(LabelPosition position) {
        xLabels = position;
        return this;
    }

    public LineChartView setYLabels(LabelPosition position) {
        yLabels = position;
        return this;
    }

    public LineChartView setXAxis(boolean visible) {
        xAxis = visible;
        return this;
    }

    public LineChartView setYAxis(boolean visible) {
        yAxis = visible;
        return this;
    }

    /** The values drawn at the bottom and at the top of the chart. */
    public LineChartView setAxisBorderValues(int min, int max) {
        minValue = min;
        maxValue = max;
        hasBorderValues = true;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) return;

        float min = minValue, max = maxValue;
        if (!hasBorderValues) {
            min = 0;
            max = 0;
            for (LineSet set : data) {
                for (Point p : set.points) {
                    min = Math.min(min, p.getValue());
                    max = Math.max(max, p.getValue());
                }
            }
        }
        if (max <= min) max = min + 1;

        paint.setTextSize(Tools.fromDpToPx(10));
        float labelHeight = xLabels == LabelPosition.NONE ? 0 : paint.getTextSize() * 1.5f;
        float left = getPaddingLeft() + borderSpacing;
        float right = getWidth() - getPaddingRight() - borderSpacing;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom() - labelHeight;

        paint.clearShadowLayer();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Tools.fromDpToPx(1));
        paint.setColor(0xFF999999);
        if (xAxis) canvas.drawLine(left, bottom, right, bottom, paint);
        if (yAxis) canvas.drawLine(left, top, left, bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        if (yLabels != LabelPosition.NONE) {
            canvas.drawText(Float.toString(max), left, top + paint.getTextSize(), paint);
            canvas.drawText(Float.toString(min), left, bottom, paint);
        }

        for (LineSet set : data) {
            int count = set.size();
            int begin = Math.max(0, set.begin);
            int end = Math.min(count, set.end);
            if (end - begin < 1) continue;

            float step = count > 1 ? (right - left) / (count - 1) : 0;
            float[] xs = new float[count];
            float[] ys = new float[count];
            for (int i = 0; i < count; i++) {
                xs[i] = left + i * step;
                ys[i] = bottom - (set.getEntry(i).getValue() - min) / (max - min) * (bottom - top);
            }

            Path line = new Path();
            line.moveTo(xs[begin], ys[begin]);
            for (int i = begin + 1; i < end; i++) {
                if (set.smooth) {
                    float midX = (xs[i - 1] + xs[i]) / 2;
                    line.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
                } else {
                    line.lineTo(xs[i], ys[i]);
                }
            }

            if (set.hasFill) {
                Path fill = new Path(line);
                fill.lineTo(xs[end - 1], bottom);
                fill.lineTo(xs[begin], bottom);
                fill.close();
                paint.clearShadowLayer();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.fillColor);
                canvas.drawPath(fill, paint);
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.thickness);
            paint.setColor(set.color);
            paint.setShadowLayer(set.shadowRadius, set.shadowDx, set.shadowDy, set.shadowColor);
            canvas.drawPath(line, paint);

            for (int i = begin; i < end; i++) {
                Point p = set.getEntry(i);
                if (xLabels != LabelPosition.NONE && p.getLabel() != null) {
                    paint.clearShadowLayer();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xFF666666);
                    canvas.drawText(p.getLabel(), xs[i], bottom + labelHeight, paint);
                }
                if (p.radius <= 0) continue;
                paint.setShadowLayer(p.shadowRadius, p.shadowDx, p.shadowDy, p.shadowColor);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(p.color);
                canvas.drawCircle(xs[i], ys[i], p.radius, paint);
                if (p.strokeThickness > 0) {
                    paint.clearShadowLayer();
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(p.strokeThickness);
                    paint.setColor(p.strokeColor);
                    canvas.drawCircle(xs[i], ys[i], p.radius, paint);
                }
            }
        }
    }
}
