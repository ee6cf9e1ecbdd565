// Stand-in for MPAndroidChart 2.x's pie chart data (com.github.mikephil.charting.data.PieData): the x labels
// and the PieDataSet shown by a PieChart.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, dataSet);
    }
}
