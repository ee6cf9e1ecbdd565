// Stand-in for MPAndroidChart 2.x's pie chart (com.github.mikephil.charting.charts.PieChart): a plain View that
// keeps its PieData and draws one slice per entry in the data set's colours (as a ring when the hole is on),
// the formatted value on each slice, the centre text, and a legend naming each slice by its x label.
// Rotation by touch is only kept as a setting.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {

    private boolean mDrawHole = true;
    private boolean mHoleTransparent;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private float mTransparentCircleRadius = 55f;
    private float mHoleRadius = 50f;
    private boolean mDrawCenterText = true;
    private String mCenterText;
    private int mCenterTextColor = Color.BLACK;
    private float mCenterTextSize = 12f;
    private Typeface mCenterTextTypeface;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
        invalidate();
    }

    /** When true the hole shows what is behind the chart instead of the hole colour. */
    public void setHoleColorTransparent(boolean transparent) {
        mHoleTransparent = transparent;
        invalidate();
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
        invalidate();
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
        invalidate();
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
        invalidate();
    }

    /**
     * Only stored: this stub handles no touch, so the pie cannot be turned by a finger as it can
     * in the library.
     */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /** Text drawn in the middle of the pie; "\n" breaks lines. */
    public void setCenterText(String text) {
        mCenterText = text;
        invalidate();
    }

    public String getCenterText() {
        return mCenterText;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
        invalidate();
    }

    /** Centre text size in dp. */
    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
        invalidate();
    }

    public void setCenterTextTypeface(Typeface typeface) {
        mCenterTextTypeface = typeface;
        invalidate();
    }

    @Override
    protected float getDefaultHeightDp() {
        return 300f;
    }

    /** The legend names each slice by its x label, in the slice's colour. */
    @Override
    protected List<LegendItem> getLegendItems() {
        List<LegendItem> items = new ArrayList<LegendItem>();
        if (mData == null || mData.getDataSetCount() == 0) {
            return items;
        }
        PieDataSet set = mData.getDataSetByIndex(0);
        List<String> labels = mData.getXVals();
        List<Entry> entries = set.getYVals();
        for (int i = 0; i < entries.size(); i++) {
            int x = entries.get(i).getXIndex();
            String label = x >= 0 && x < labels.size() ? labels.get(x) : null;
            if (label != null && label.length() > 0) {
                items.add(new LegendItem(set.getColor(i), label));
            }
        }
        return items;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float left = getPaddingLeft() + dp(8f);
        float top = getPaddingTop() + dp(8f);
        float right = getWidth() - getPaddingRight() - dp(8f);
        float bottom = getHeight() - getPaddingBottom() - getBottomAreaHeight() - dp(4f);
        float radius = Math.min(right - left, bottom - top) / 2f;
        if (radius <= 0f) {
            return;
        }
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        float holeR = mDrawHole ? radius * Math.max(0f, Math.min(100f, mHoleRadius)) / 100f : 0f;

        PieDataSet set = mData.getDataSetByIndex(0);
        List<Entry> entries = set.getYVals();
        float total = 0f;
        for (Entry e : entries) {
            total += Math.abs(e.getVal());
        }

        // slices
        float[] starts = new float[entries.size()];
        float[] sweeps = new float[entries.size()];
        float angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total > 0f ? Math.abs(entries.get(i).getVal()) / total * 360f : 0f;
            starts[i] = angle;
            sweeps[i] = sweep;
            if (sweep > 0f) {
                mFillPaint.setColor(set.getColor(i));
                canvas.drawPath(slicePath(cx, cy, radius, holeR, angle, sweep), mFillPaint);
            }
            angle += sweep;
        }

        // transparent circle (a faint ring just outside the hole) and the hole itself
        if (mDrawHole) {
            float circleR = radius * mTransparentCircleRadius / 100f;
            if (circleR > holeR) {
                mFillPaint.setColor(mTransparentCircleColor);
                mFillPaint.setAlpha(100);
                canvas.drawPath(slicePath(cx, cy, circleR, holeR, 0f, 360f), mFillPaint);
                mFillPaint.setAlpha(255);
            }
            if (!mHoleTransparent && holeR > 0f) {
                mFillPaint.setColor(mHoleColor);
                canvas.drawCircle(cx, cy, holeR, mFillPaint);
            }
        }

        // values on the slices
        float valueR = mDrawHole ? (radius + holeR) / 2f : radius * 0.65f;
        // Only the formatted value is drawn on each slice, and always; the library by default also
        // draws the slice's x label and lets values be hidden.
        for (int i = 0; i < entries.size(); i++) {
            if (sweeps[i] <= 0f) {
                continue;
            }
            double mid = Math.toRadians(starts[i] + sweeps[i] / 2f);
            float x = cx + (float) (valueR * Math.cos(mid));
            float y = cy + (float) (valueR * Math.sin(mid));
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            mTextPaint.setTypeface(set.getValueTypeface());
            mTextPaint.setColor(set.getValueTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            String text = set.getValueFormatter().getFormattedValue(entries.get(i).getVal());
            canvas.drawText(text, x, y + mTextPaint.getTextSize() / 3f, mTextPaint);
        }

        // centre text
        if (mDrawCenterText && mCenterText != null && mCenterText.length() > 0) {
            mTextPaint.setTextSize(dp(mCenterTextSize));
            mTextPaint.setTypeface(mCenterTextTypeface);
            mTextPaint.setColor(mCenterTextColor);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            String[] lines = mCenterText.split("\n");
            float lineH = mTextPaint.getTextSize() * 1.2f;
            float y = cy - (lines.length - 1) * lineH / 2f + mTextPaint.getTextSize() / 3f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, mTextPaint);
                y += lineH;
            }
        }
    }

    /** A slice from start over sweep degrees, between innerR (0 = to the centre) and outerR. */
    private Path slicePath(float cx, float cy, float outerR, float innerR, float start, float sweep) {
        Path path = new Path();
        if (sweep >= 359.99f) {
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addCircle(cx, cy, outerR, Path.Direction.CW);
            if (innerR > 0f) {
                path.addCircle(cx, cy, innerR, Path.Direction.CCW);
            }
            return path;
        }
        RectF outer = new RectF(cx - outerR, cy - outerR, cx + outerR, cy + outerR);
        if (innerR > 0f) {
            RectF inner = new RectF(cx - innerR, cy - innerR, cx + innerR, cy + innerR);
            path.arcTo(outer, start, sweep, true);
            path.arcTo(inner, start + sweep, -sweep, false);
        } else {
            path.moveTo(cx, cy);
            path.arcTo(outer, start, sweep, false);
        }
        path.close();
        return path;
    }
}
