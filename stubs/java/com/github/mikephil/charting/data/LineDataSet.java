// Stand-in for MPAndroidChart 2.x's line data set (com.github.mikephil.charting.data.LineDataSet): the points
// of one line, drawn in the set's colour.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    private float mLineWidth = 1.5f;
    private float mCircleSize = 3f;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** Line width in dp. */
    public float getLineWidth() {
        return mLineWidth;
    }

    /** Radius of the point circles in dp. */
    public float getCircleSize() {
        return mCircleSize;
    }
}
