/* Stand-in for MPAndroidChart 2.x (a chart renderer, not served here): only the members the app
 * calls; it keeps the data it is given and draws nothing. */
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> mYVals;

    /**
     * The label is dropped; the library keeps it.
     */
    public DataSet(List<T> yVals, String label) {
        mYVals = yVals;
    }

    public List<T> getYVals() {
        return mYVals;
    }

    public void setColors(int[] colors) {
    }

    public void setValueTextSize(float size) {
    }
}
