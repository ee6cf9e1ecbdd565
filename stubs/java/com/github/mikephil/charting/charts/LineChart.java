// Stand-in for MPAndroidChart 2.x's line chart (com.github.mikephil.charting.charts.LineChart): a plain View that
// keeps its LineData and draws each data set as a line through its points, in the set's colour, with a
// circle and the formatted value at every point, on the axes drawn by BarLineChartBase.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : mData.getDataSets()) {
            // Sorts a copy of the entries by x index before drawing, whereas the library draws
            // them in the order given and expects them to be added already sorted.
            List<Entry> entries = new ArrayList<Entry>(set.getYVals());
            if (entries.isEmpty()) {
                continue;
            }
            Collections.sort(entries, new Comparator<Entry>() {
                @Override
                public int compare(Entry a, Entry b) {
                    return Integer.compare(a.getXIndex(), b.getXIndex());
                }
            });
            int color = set.getColor(0);

            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float x = xToPixel(e.getXIndex());
                float y = yToPixel(e.getVal());
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            mLinePaint.setColor(color);
            mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
            mLinePaint.setStrokeJoin(Paint.Join.ROUND);
            canvas.drawPath(path, mLinePaint);

            float radius = dp(set.getCircleSize());
            // Every point always gets a circle with a white centre in the line's colour, unlike
            // the library, where a LineDataSet can turn circles off and set their colours.
            for (Entry e : entries) {
                float x = xToPixel(e.getXIndex());
                float y = yToPixel(e.getVal());
                mFillPaint.setColor(color);
                canvas.drawCircle(x, y, radius, mFillPaint);
                mFillPaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, radius / 2f, mFillPaint);
                drawValue(canvas, set, e.getVal(), x, y - radius - dp(3f));
            }
        }
    }
}
