/* Stand-in for MPAndroidChart 2.x (a chart renderer, not served here): only the members the app
 * calls; it keeps the data it is given and draws nothing. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {
    private final Legend mLegend = new Legend();
    private T mData;

    public Chart(Context context) {
        super(context);
    }

    public void setData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(String description) {
    }

    /**
     * Does nothing here; MPAndroidChart animates both axes over these milliseconds.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
    }
}
