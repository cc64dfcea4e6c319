/* Stand-in for MPAndroidChart 2.x (a chart renderer, not served here): only the members the app
 * calls; it keeps the data it is given and draws nothing. */
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    /** Five distinct colours for the bars and slices. */
    public static final int[] COLORFUL_COLORS = {
            0xFF1E88E5, 0xFFE53935, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA
    };
}
