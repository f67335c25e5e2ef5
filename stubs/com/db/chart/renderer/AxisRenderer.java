/*
 * Stand-in for WilliamChart (com.db.chart): where the axis labels go. Only the members the app
 * calls. See README, "Stand-ins".
 */
package com.db.chart.renderer;

public class AxisRenderer {

    public enum LabelPosition {
        NONE, OUTSIDE
    }
}
