// Stand-in for MPAndroidChart 2.x's chart data base (com.github.mikephil.charting.data.ChartData): the x labels
// and the data sets of one chart, with setters that style the value text of every set at once.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

    private final List<String> mXVals;
    private final List<T> mDataSets = new ArrayList<T>();

    public ChartData(List<String> xVals, T dataSet) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        if (dataSet != null) {
            mDataSets.add(dataSet);
        }
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    /** Number of x positions: the labels, or more when an entry sits past the last label. */
    public int getXRange() {
        int n = mXVals.size();
        for (T set : mDataSets) {
            n = Math.max(n, set.getXIndexMax() + 1);
        }
        return n;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        // Throws for an index out of range; MPAndroidChart returns null instead.
        return mDataSets.get(index);
    }

    public int getYValCount() {
        int n = 0;
        for (T set : mDataSets) {
            n += set.getEntryCount();
        }
        return n;
    }

    /**
     * Worked out on every call, so later changes to the lists show at once; MPAndroidChart
     * computes min and max when the data is built.
     */
    public float getYMin() {
        float min = Float.MAX_VALUE;
        boolean any = false;
        for (T set : mDataSets) {
            if (set.getEntryCount() > 0) {
                min = Math.min(min, set.getYMin());
                any = true;
            }
        }
        return any ? min : 0f;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        boolean any = false;
        for (T set : mDataSets) {
            if (set.getEntryCount() > 0) {
                max = Math.max(max, set.getYMax());
                any = true;
            }
        }
        return any ? max : 0f;
    }

    public void setValueTextColor(int color) {
        for (T set : mDataSets) {
            set.setValueTextColor(color);
        }
    }

    public void setValueTypeface(Typeface typeface) {
        for (T set : mDataSets) {
            set.setValueTypeface(typeface);
        }
    }

    public void setValueFormatter(ValueFormatter formatter) {
        for (T set : mDataSets) {
            set.setValueFormatter(formatter);
        }
    }
}
