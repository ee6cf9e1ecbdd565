// Stand-in for MPAndroidChart 2.x's pie data set (com.github.mikephil.charting.data.PieDataSet): the slice
// values, coloured entry by entry.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }
}
