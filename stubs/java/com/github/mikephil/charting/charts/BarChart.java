// Stand-in for MPAndroidChart 2.x's bar chart (com.github.mikephil.charting.charts.BarChart): a plain View that
// keeps its BarData and draws one bar per entry in the data set's colours, with the formatted value above
// each bar, on the axes drawn by BarLineChartBase.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<BarDataSet> sets = mData.getDataSets();
        int setCount = sets.size();
        if (setCount == 0) {
            return;
        }
        float slot = slotWidth();
        float zero = yToPixel(Math.max(mAxisMin, Math.min(0f, mAxisMax)));
        for (int s = 0; s < setCount; s++) {
            BarDataSet set = sets.get(s);
            float group = slot * (1f - set.getBarSpace());
            float barW = group / setCount;
            List<BarEntry> entries = set.getYVals();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float center = xToPixel(e.getXIndex());
                float l = center - group / 2f + s * barW;
                float r = l + barW;
                if (r < mContent.left || l > mContent.right) {
                    continue;
                }
                float y = yToPixel(e.getVal());
                mFillPaint.setColor(set.getColor(i));
                canvas.drawRect(l, Math.min(y, zero), r, Math.max(y, zero), mFillPaint);
                float textY = e.getVal() >= 0f ? y - dp(4f) : y + dp(set.getValueTextSize()) + dp(2f);
                // The value text is drawn for every bar here. MPAndroidChart instead skips the
                // values when drawing values is turned off for the data set.
                drawValue(canvas, set, e.getVal(), (l + r) / 2f, textY);
            }
        }
    }
}
