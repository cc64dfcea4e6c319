/* Stand-in for MPAndroidChart 2.x (a chart renderer, not served here): only the members the app
 * calls; it keeps the data it is given and draws nothing. */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    /**
     * These toggles are dropped here, while the library keeps them for drawing.
     */
    public void setDrawLabels(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
    }
}
