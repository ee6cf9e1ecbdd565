// Stand-in for MPAndroidChart 2.x's bar chart data (com.github.mikephil.charting.data.BarData): the x labels
// and the BarDataSet shown by a BarChart.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals, BarDataSet dataSet) {
        super(xVals, dataSet);
    }
}
