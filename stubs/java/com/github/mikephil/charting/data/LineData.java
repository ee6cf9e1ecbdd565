// Stand-in for MPAndroidChart 2.x's line chart data (com.github.mikephil.charting.data.LineData): the x labels
// and the LineDataSet shown by a LineChart.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {

    public LineData(List<String> xVals, LineDataSet dataSet) {
        super(xVals, dataSet);
    }
}
