package com.eltedex.bzn.saloon.selectservices.dto;

/** One total line of an OpenCart order, e.g. "Sub-Total", "Coupon (CODE)", "Total"; value is a decimal string. */
public class Totals {
    private String title;
    /**
     * A string, not a number, so no rounding happens on read.
     */
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
