// Stand-in for MPAndroidChart 2.x's legend (com.github.mikephil.charting.components.Legend): the colour keys
// drawn under a chart; only its text style is set by the app.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    /** Size of the colour square in dp. */
    public float getFormSize() {
        // Fixed; there is no setFormSize here.
        return 8f;
    }
}
