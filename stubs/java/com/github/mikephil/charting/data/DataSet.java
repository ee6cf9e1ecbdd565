// Stand-in for MPAndroidChart 2.x's data set base (com.github.mikephil.charting.data.DataSet): a labelled
// list of entries with the colours, value text style and value formatter used to draw them.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> mYVals;
    private final String mLabel;
    private final List<Integer> mColors = new ArrayList<Integer>();
    private ValueFormatter mValueFormatter;
    private float mValueTextSize = 10f;
    private int mValueTextColor = Color.BLACK;
    private Typeface mValueTypeface;

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals == null ? new ArrayList<T>() : yVals;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getYVals() {
        return mYVals;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    public String getLabel() {
        return mLabel;
    }

    /** Uses this one colour for every entry. */
    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    /** Uses these colours in turn, entry by entry. */
    public void setColors(int[] colors) {
        mColors.clear();
        if (colors != null) {
            for (int c : colors) {
                mColors.add(c);
            }
        }
        if (mColors.isEmpty()) {
            mColors.add(Color.rgb(140, 234, 255));
        }
    }

    public int getColor() {
        return mColors.get(0);
    }

    /** The colour of the entry at this position in the list (colours repeat). */
    public int getColor(int index) {
        // The sign of the index is dropped, so -1 gives the second colour; MPAndroidChart uses
        // index % size and throws on a negative index.
        return mColors.get(Math.abs(index) % mColors.size());
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The formatter set on this data set, or a plain one (groups of thousands, one decimal at most). */
    public ValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            final DecimalFormat format = new DecimalFormat("###,###,###,##0.#");
            mValueFormatter = new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return format.format(value);
                }
            };
        }
        return mValueFormatter;
    }

    /** Value text size in dp. */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTypeface(Typeface typeface) {
        mValueTypeface = typeface;
    }

    public Typeface getValueTypeface() {
        return mValueTypeface;
    }

    /**
     * Worked out on every call; MPAndroidChart computes a set's min and max when the set is built
     * and keeps them.
     */
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : mYVals) {
            min = Math.min(min, e.getVal());
        }
        return mYVals.isEmpty() ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mYVals) {
            max = Math.max(max, e.getVal());
        }
        return mYVals.isEmpty() ? 0f : max;
    }

    /** Highest x index used by an entry, or -1 when there is none. */
    public int getXIndexMax() {
        int max = -1;
        for (T e : mYVals) {
            max = Math.max(max, e.getXIndex());
        }
        return max;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ", label: " + mLabel + ", entries: " + mYVals.size();
    }
}
