/* Stand-in for MPAndroidChart 2.x (a chart renderer, not served here): only the members the app
 * calls; it keeps the data it is given and draws nothing. */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Ignored here; the library stores the size after converting it from dp to pixels.
     */
    public void setTextSize(float size) {
    }

    public void setTextColor(int color) {
    }
}
