/* Stand-in for MPAndroidChart 2.x (a chart renderer, not served here): only the members the app
 * calls; it keeps the data it is given and draws nothing. */
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;

public class BarChart extends Chart<BarData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();

    public BarChart(Context context) {
        super(context);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * Ignored here; in MPAndroidChart it caps how many x values show at once and lets the rest
     * scroll.
     */
    public void setVisibleXRangeMaximum(float maxXRange) {
    }
}
