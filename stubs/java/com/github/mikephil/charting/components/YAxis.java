// Stand-in for MPAndroidChart 2.x's y axis (com.github.mikephil.charting.components.YAxis): a left or right
// value axis; setStartAtZero keeps zero inside its range.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** Which side of the chart the axis is on. */
    public enum AxisDependency {
        LEFT, RIGHT
    }

    /**
     * Never read here; MPAndroidChart has getAxisDependency.
     */
    private final AxisDependency mDependency;
    private boolean mStartAtZero = true;

    public YAxis(AxisDependency dependency) {
        mDependency = dependency;
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return mStartAtZero;
    }
}
