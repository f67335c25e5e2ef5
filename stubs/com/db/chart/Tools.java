/*
 * Stand-in for WilliamChart (com.db.chart), which no registry here serves: only the members the
 * app calls, written from its callers. See README, "Stand-ins".
 */
package com.db.chart;

import android.content.res.Resources;

public class Tools {

    /** Converts density-independent pixels to pixels with the system display density. */
    public static float fromDpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
