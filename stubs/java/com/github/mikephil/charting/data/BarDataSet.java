// Stand-in for MPAndroidChart 2.x's bar data set (com.github.mikephil.charting.data.BarDataSet): bar entries
// plus the space left between bars, in percent of each bar slot.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private float mBarSpacePercent = 15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Space between bars in percent of the slot; drawn clamped to 0..90. */
    public void setBarSpacePercent(float percent) {
        mBarSpacePercent = percent;
    }

    /** The space as a fraction of the slot, clamped to 0..0.9. */
    public float getBarSpace() {
        // Clamped here; MPAndroidChart gives the percent divided by 100 as set.
        return Math.max(0f, Math.min(90f, mBarSpacePercent)) / 100f;
    }
}
