// Stand-in for MPAndroidChart 2.x's bar entry (com.github.mikephil.charting.data.BarEntry): the value of
// one bar at an x index.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
