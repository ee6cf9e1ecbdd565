// Stand-in for MPAndroidChart 2.x's value formatter interface (com.github.mikephil.charting.utils.ValueFormatter):
// turns a value of a chart entry into the text drawn next to it.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

    /** The text to draw for the given value. */
    String getFormattedValue(float value);
}
