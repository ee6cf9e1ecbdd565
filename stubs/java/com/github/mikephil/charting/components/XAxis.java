// Stand-in for MPAndroidChart 2.x's x axis (com.github.mikephil.charting.components.XAxis): where the x labels
// are drawn (XAxisPosition) and whether the first and last labels are kept inside the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Side of the chart the x labels are drawn on. */
    public enum XAxisPosition {
        /**
         * MPAndroidChart also has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
         */
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private boolean mAvoidFirstLastClipping;

    public void setPosition(XAxisPosition position) {
        mPosition = position == null ? XAxisPosition.TOP : position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }
}
