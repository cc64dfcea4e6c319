/* Stand-in for MPAndroidChart 2.x (a chart renderer, not served here): only the members the app
 * calls; it keeps the data it is given and draws nothing. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { SQUARE }

    public enum LegendPosition { BELOW_CHART_LEFT }

    public void setFormSize(float size) {
    }

    public void setForm(LegendForm form) {
    }

    public void setPosition(LegendPosition position) {
    }

    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
    }

    /**
     * Ignored here; the library draws legend entries from these colors and labels.
     */
    public void setCustom(int[] colors, String[] labels) {
    }
}
