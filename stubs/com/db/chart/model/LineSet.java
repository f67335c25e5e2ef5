/*
 * Stand-in for WilliamChart (com.db.chart): a line of points, drawn by LineChartView from
 * beginAt to endAt (exclusive). Only the members the app calls. See README, "Stand-ins".
 */
package com.db.chart.model;

import java.util.ArrayList;
import java.util.List;

public class LineSet {

    public final List<Point> points = new ArrayList<>();
    public int color = 0xFF000000;
    public int fillColor;
    public boolean hasFill;
    public float thickness = 1f;
    public boolean smooth;
    public int begin;
    public int end;
    public float shadowRadius, shadowDx, shadowDy;
    public int shadowColor;

    /** One point per label and value; both arrays must have the same length. */
    public LineSet(String[] labels, float[] values) {
        for (int i = 0; i < labels.length; i++) {
            points.add(new Point(labels[i], values[i]));
        }
        end = points.size();
    }

    public int size() {
        return points.size();
    }

    public String getLabel(int index) {
        return points.get(index).label;
    }

    public Point getEntry(int index) {
        return points.get(index);
    }

    /** The colour of the line. */
    public LineSet setColor(int color) {
        this.color = color;
        return this;
    }

    /** Fills the area between the line and the bottom of the chart. */
    public LineSet setFill(int color) {
        this.fillColor = color;
        this.hasFill = true;
        return this;
    }

    public LineSet setThickness(float thickness) {
        this.thickness = thickness;
        return this;
    }

    public LineSet setSmooth(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public LineSet beginAt(int index) {
        this.begin = index;
        return this;
    }

    public LineSet endAt(int index) {
        this.end = index;
        return this;
    }

    public LineSet setShadow(float radius, float dx, float dy, int color) {
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
        return this;
    }
}
