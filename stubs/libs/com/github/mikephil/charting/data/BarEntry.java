/* Stand-in for MPAndroidChart 2.x (a chart renderer, not served here): only the members the app
 * calls; it keeps the data it is given and draws nothing. */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private float[] mVals;

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    /** A stacked bar: its value is the sum of the stack. */
    public BarEntry(float[] vals, int xIndex) {
        super(sum(vals), xIndex);
        mVals = vals;
    }

    public float[] getVals() {
        return mVals;
    }

    private static float sum(float[] vals) {
        float sum = 0;
        for (float val : vals) {
            sum += val;
        }
        return sum;
    }
}
