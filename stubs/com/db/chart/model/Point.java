/*
 * Stand-in for WilliamChart (com.db.chart): one labelled value of a LineSet and the style of its
 * dot. Only the members the app calls. See README, "Stand-ins".
 */
package com.db.chart.model;

public class Point {

    public final String label;
    public final float value;
    public int color;
    public int strokeColor;
    public float radius;
    public float strokeThickness;
    public float shadowRadius, shadowDx, shadowDy;
    public int shadowColor;

    public Point(String label, float value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return value;
    }

    public Point setColor(int color) {
        this.color = color;
        return this;
    }

    public Point setStrokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    /** A radius of 0 (the default) draws no dot. */
    public Point setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public Point setStrokeThickness(float thickness) {
        this.strokeThickness = thickness;
        return this;
    }

    public Point setShadow(float radius, float dx, float dy, int color) {
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
        return this;
    }
}
