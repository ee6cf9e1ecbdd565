// Stand-in for MPAndroidChart 2.x's chart base view (com.github.mikephil.charting.charts.Chart): a plain
// android.view.View that keeps the chart data it is given (getData()), the description and the legend, and
// draws the legend, the description and (through the subclass) the figures in onDraw. Animations are not
// played; their durations are only kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;
    private String mDescription = "Description";
    private String mNoDataText = "No chart data available.";
    private boolean mHighlightEnabled = true;
    private final Legend mLegend = new Legend();
    private int mAnimationDurationX;
    private int mAnimationDurationY;

    protected final float mDensity;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = context.getResources().getDisplayMetrics().density;
        mFillPaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** Sets the data to show and redraws. */
    public void setData(T data) {
        mData = data;
        requestLayout();
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Text drawn at the bottom right of the chart; empty or null draws none. */
    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    public String getDescription() {
        return mDescription;
    }

    public void setHighlightEnabled(boolean enabled) {
        // This stub only keeps the flag and never highlights a tapped entry. MPAndroidChart does
        // highlight it when highlighting is enabled.
        mHighlightEnabled = enabled;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Keeps the duration; the chart is drawn at once. */
    public void animateX(int durationMillis) {
        mAnimationDurationX = durationMillis;
        invalidate();
    }

    /** Keeps the duration; the chart is drawn at once. */
    public void animateY(int durationMillis) {
        mAnimationDurationY = durationMillis;
        invalidate();
    }

    protected float dp(float value) {
        return value * mDensity;
    }

    protected boolean hasData() {
        return mData != null && mData.getYValCount() > 0;
    }

    /** Default height when the parent leaves it open (charts are added with wrap_content). */
    protected float getDefaultHeightDp() {
        return 260f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultW = (int) dp(300f);
        int defaultH = (int) dp(getDefaultHeightDp());
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int w = wMode == MeasureSpec.UNSPECIFIED ? defaultW : MeasureSpec.getSize(widthMeasureSpec);
        int h = resolveSize(defaultH, heightMeasureSpec);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), w), Math.max(getSuggestedMinimumHeight(), h));
    }

    /** One colour key of the legend. */
    protected static final class LegendItem {
        final int color;
        final String label;

        LegendItem(int color, String label) {
            this.color = color;
            this.label = label;
        }
    }

    /** The keys of the legend: by default one per data set, in the set's first colour. */
    protected List<LegendItem> getLegendItems() {
        List<LegendItem> items = new ArrayList<LegendItem>();
        if (mData != null) {
            for (DataSet<? extends Entry> set : mData.getDataSets()) {
                if (set.getLabel() != null && set.getLabel().length() > 0) {
                    items.add(new LegendItem(set.getColor(0), set.getLabel()));
                }
            }
        }
        return items;
    }

    private void setLegendPaint() {
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setTypeface(mLegend.getTypeface());
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    private float rowHeight() {
        return dp(mLegend.getTextSize()) * 1.6f;
    }

    /** Splits the legend keys into rows that fit the width. */
    private List<List<LegendItem>> legendRows(float width) {
        List<List<LegendItem>> rows = new ArrayList<List<LegendItem>>();
        if (!mLegend.isEnabled()) {
            return rows;
        }
        setLegendPaint();
        float form = dp(mLegend.getFormSize());
        float gap = dp(12f);
        List<LegendItem> row = new ArrayList<LegendItem>();
        float used = 0f;
        for (LegendItem item : getLegendItems()) {
            float w = form + dp(4f) + mTextPaint.measureText(item.label);
            if (!row.isEmpty() && used + gap + w > width) {
                rows.add(row);
                row = new ArrayList<LegendItem>();
                used = 0f;
            }
            used += (row.isEmpty() ? 0f : gap) + w;
            row.add(item);
        }
        if (!row.isEmpty()) {
            rows.add(row);
        }
        return rows;
    }

    /** Height taken at the bottom by the legend and the description. */
    protected float getBottomAreaHeight() {
        float inner = getWidth() - getPaddingLeft() - getPaddingRight() - dp(16f);
        int rows = legendRows(inner).size();
        if (mDescription != null && mDescription.length() > 0) {
            rows++;
        }
        return rows * rowHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setTypeface(null);
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            if (mNoDataText != null) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        drawChart(canvas);
        drawLegendAndDescription(canvas);
    }

    /** Draws the figures of the chart (axes, bars, lines or slices). */
    protected abstract void drawChart(Canvas canvas);

    private void drawLegendAndDescription(Canvas canvas) {
        float left = getPaddingLeft() + dp(8f);
        float inner = getWidth() - getPaddingLeft() - getPaddingRight() - dp(16f);
        float rowH = rowHeight();
        float y = getHeight() - getPaddingBottom() - getBottomAreaHeight();
        float form = dp(mLegend.getFormSize());
        for (List<LegendItem> row : legendRows(inner)) {
            setLegendPaint();
            float x = left;
            float baseline = y + rowH * 0.7f;
            for (LegendItem item : row) {
                mFillPaint.setColor(item.color);
                canvas.drawRect(x, baseline - form, x + form, baseline, mFillPaint);
                x += form + dp(4f);
                canvas.drawText(item.label, x, baseline, mTextPaint);
                x += mTextPaint.measureText(item.label) + dp(12f);
            }
            y += rowH;
        }
        if (mDescription != null && mDescription.length() > 0) {
            mTextPaint.setTextSize(dp(9f));
            mTextPaint.setTypeface(null);
            mTextPaint.setColor(Color.DKGRAY);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - getPaddingRight() - dp(8f), y + rowH * 0.7f, mTextPaint);
        }
    }
}
