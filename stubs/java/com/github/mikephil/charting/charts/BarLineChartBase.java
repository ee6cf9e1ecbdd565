// Stand-in for MPAndroidChart 2.x's base of bar and line charts (com.github.mikephil.charting.charts.BarLineChartBase):
// the x axis, the left and right y axes, the grid background and the visible x range. onDraw lays out a
// plot area, draws the grid, axis lines and labels, then lets BarChart/LineChart draw the entries. When the
// visible x range is smaller than the data, the plot can be dragged sideways (if drag is enabled).
// Zoom, scale and deceleration settings are only kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mDragEnabled = true;
    private boolean mPinchZoom;
    private boolean mScaleEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mDragDecelerationEnabled = true;
    private float mVisibleXRange;
    private float mDragOffsetX;

    /** First x slot shown at the left of the plot area. */
    private float mViewportStart;
    private float mLastTouchX;
    private boolean mDragging;

    /** The plot area computed by the last layout pass of onDraw. */
    protected final RectF mContent = new RectF();
    /** The y range shown (after rounding to whole label steps). */
    protected float mAxisMin;
    protected float mAxisMax;
    private float mAxisStep = 1f;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
        invalidate();
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /**
     * This setting and the next three are only stored and never read. Unlike MPAndroidChart, this
     * stub has no pinch, scale or double-tap zoom and no drag deceleration, whatever they are set
     * to.
     */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        mDragDecelerationEnabled = enabled;
    }

    /** Number of x positions shown at once; the rest is reached by dragging. */
    public void setVisibleXRange(float range) {
        mVisibleXRange = range;
        clampViewport();
        invalidate();
    }

    /** Kept only (extra drag room in the original library). */
    public void setDragOffsetX(float offset) {
        mDragOffsetX = offset;
    }

    /** Scrolls so that x position xIndex is at the left edge (as far as the data allows). */
    public void moveViewToX(float xIndex) {
        mViewportStart = xIndex;
        clampViewport();
        invalidate();
    }

    @Override
    public void setData(T data) {
        super.setData(data);
        clampViewport();
    }

    /** Number of x positions in the data. */
    protected int getXCount() {
        return mData == null ? 0 : Math.max(1, mData.getXRange());
    }

    /** Number of x positions that fit in the plot area. */
    protected float getVisibleSlots() {
        int count = getXCount();
        if (mVisibleXRange > 0f && mVisibleXRange < count) {
            return mVisibleXRange;
        }
        return Math.max(1, count);
    }

    private void clampViewport() {
        float max = Math.max(0f, getXCount() - getVisibleSlots());
        if (mViewportStart > max) {
            mViewportStart = max;
        }
        if (mViewportStart < 0f) {
            mViewportStart = 0f;
        }
    }

    protected float slotWidth() {
        return mContent.width() / getVisibleSlots();
    }

    /** Pixel x of the centre of the slot of this x index. */
    protected float xToPixel(float xIndex) {
        return mContent.left + (xIndex - mViewportStart + 0.5f) * slotWidth();
    }

    /** Pixel y of this value. */
    protected float yToPixel(float value) {
        float range = mAxisMax - mAxisMin;
        if (range <= 0f) {
            range = 1f;
        }
        return mContent.bottom - (value - mAxisMin) / range * mContent.height();
    }

    /**
     * The y range comes from the data alone, widened to include 0 when startAtZero is on. Labels
     * step by 1, 2, 5 or 10 times a power of ten. MPAndroidChart's label count and fixed axis
     * minimum or maximum play no part here.
     */
    private void computeYRange() {
        float min = mData.getYMin();
        float max = mData.getYMax();
        if (mAxisLeft.isStartAtZeroEnabled() || mAxisRight.isStartAtZeroEnabled()) {
            min = Math.min(0f, min);
            max = Math.max(0f, max);
        }
        if (max <= min) {
            max = min + 1f;
        }
        float rough = (max - min) / 5f;
        double magnitude = Math.pow(10, Math.floor(Math.log10(rough)));
        double norm = rough / magnitude;
        double step;
        if (norm <= 1) {
            step = 1;
        } else if (norm <= 2) {
            step = 2;
        } else if (norm <= 5) {
            step = 5;
        } else {
            step = 10;
        }
        mAxisStep = (float) (step * magnitude);
        mAxisMin = (float) (Math.floor(min / mAxisStep) * mAxisStep);
        mAxisMax = (float) (Math.ceil(max / mAxisStep) * mAxisStep);
        if (mAxisMax - max < mAxisStep * 0.15f) {
            mAxisMax += mAxisStep;
        }
    }

    private String yLabel(float value) {
        DecimalFormat format = mAxisStep >= 1f ? new DecimalFormat("###,###,###,##0")
                : new DecimalFormat("###,###,##0.##");
        return format.format(value);
    }

    private void setAxisPaint(com.github.mikephil.charting.components.AxisBase axis) {
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setTypeface(axis.getTypeface());
        mTextPaint.setColor(axis.getTextColor());
    }

    @Override
    protected void drawChart(Canvas canvas) {
        computeYRange();

        // widest y label on each side
        setAxisPaint(mAxisLeft);
        float labelW = 0f;
        for (float v = mAxisMin; v <= mAxisMax + mAxisStep / 2f; v += mAxisStep) {
            labelW = Math.max(labelW, mTextPaint.measureText(yLabel(v)));
        }
        float xLabelH = dp(mXAxis.getTextSize()) * 1.6f;
        float pad = dp(8f);

        float left = getPaddingLeft() + pad + (mAxisLeft.isDrawLabelsEnabled() ? labelW + dp(6f) : 0f);
        float right = getWidth() - getPaddingRight() - pad
                - (mAxisRight.isDrawLabelsEnabled() ? labelW + dp(6f) : 0f);
        float top = getPaddingTop() + pad + dp(14f)
                + (mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? xLabelH : 0f);
        float bottom = getHeight() - getPaddingBottom() - getBottomAreaHeight() - dp(4f)
                - (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? xLabelH : 0f);
        if (right <= left || bottom <= top) {
            return;
        }
        mContent.set(left, top, right, bottom);
        clampViewport();

        // grid background
        mFillPaint.setColor(mGridBackgroundColor);
        canvas.drawRect(mContent, mFillPaint);

        // horizontal grid lines and y labels
        mLinePaint.setStrokeWidth(Math.max(1f, dp(0.5f)));
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);

        // vertical grid lines, x labels
        drawXAxis(canvas);

        // the entries, clipped to the plot area sideways
        canvas.save();
        canvas.clipRect(mContent.left, getPaddingTop(), mContent.right, mContent.bottom + dp(1f));
        drawData(canvas);
        canvas.restore();

        // axis lines on top
        mLinePaint.setStrokeWidth(Math.max(1f, dp(1f)));
        if (mAxisLeft.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mLinePaint);
        }
        if (mAxisRight.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mAxisRight.getAxisLineColor());
            canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mLinePaint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mXAxis.getAxisLineColor());
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? mContent.top : mContent.bottom;
            canvas.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean leftSide) {
        setAxisPaint(axis);
        mTextPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float textX = leftSide ? mContent.left - dp(4f) : mContent.right + dp(4f);
        mLinePaint.setColor(axis.getGridColor());
        for (float v = mAxisMin; v <= mAxisMax + mAxisStep / 2f; v += mAxisStep) {
            float y = yToPixel(v);
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(yLabel(v), textX, y + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        int count = getXCount();
        List<String> labels = mData.getXVals();
        setAxisPaint(mXAxis);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float slot = slotWidth();

        // draw every n-th label when they would overlap
        float widest = 0f;
        for (String s : labels) {
            if (s != null) {
                widest = Math.max(widest, mTextPaint.measureText(s));
            }
        }
        int every = Math.max(1, (int) Math.ceil((widest + dp(4f)) / slot));

        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float textY = bottom ? mContent.bottom + mTextPaint.getTextSize() * 1.3f : mContent.top - dp(4f);
        mLinePaint.setColor(mXAxis.getGridColor());
        for (int i = 0; i < count; i++) {
            float x = xToPixel(i);
            if (x < mContent.left - 0.01f || x > mContent.right + 0.01f) {
                continue;
            }
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
            }
            if (mXAxis.isDrawLabelsEnabled() && i % every == 0 && i < labels.size() && labels.get(i) != null) {
                String text = labels.get(i);
                float half = mTextPaint.measureText(text) / 2f;
                float minX = mXAxis.isAvoidFirstLastClippingEnabled() ? mContent.left + half : half;
                float maxX = mXAxis.isAvoidFirstLastClippingEnabled() ? mContent.right - half : getWidth() - half;
                float drawX = Math.max(minX, Math.min(maxX, x));
                canvas.drawText(text, drawX, textY, mTextPaint);
            }
        }
    }

    /** Draws the value text of one entry centred at (x, y). */
    protected void drawValue(Canvas canvas, DataSet<? extends Entry> set, float value, float x, float y) {
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        mTextPaint.setTypeface(set.getValueTypeface());
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(set.getValueFormatter().getFormattedValue(value), x, y, mTextPaint);
    }

    /** Draws the entries of all data sets inside mContent. */
    protected abstract void drawData(Canvas canvas);

    private boolean canScroll() {
        return mDragEnabled && mData != null && getXCount() > getVisibleSlots();
    }

    /**
     * Touches only drag the view sideways, and only when more x positions exist than fit. Unlike
     * MPAndroidChart, a tap never highlights an entry and a pinch never zooms.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll()) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                mDragging = false;
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastTouchX;
                if (mDragging || Math.abs(dx) > dp(4f)) {
                    mDragging = true;
                    mLastTouchX = event.getX();
                    float slot = slotWidth();
                    if (slot > 0f) {
                        mViewportStart -= dx / slot;
                        clampViewport();
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    performClick();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
