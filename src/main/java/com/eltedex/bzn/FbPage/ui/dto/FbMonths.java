/*
 * Serializable bean for one element of the months list in FbHistory: two strings and an int count,
 * with getters and setters only.
 */
package com.eltedex.bzn.FbPage.ui.dto;

import java.io.Serializable;

public class FbMonths implements Serializable {
    private String month_detail;
    private String month_name;

    /**
     * An int, unlike the two String fields, so it reads as 0 rather than null when never set.
     */
    private int month_post_count;

    public String getMonth_detail() {
        return month_detail;
    }

    public void setMonth_detail(String month_detail) {
        this.month_detail = month_detail;
    }

    public String getMonth_name() {
        return month_name;
    }

    public void setMonth_name(String month_name) {
        this.month_name = month_name;
    }

    public int getMonth_post_count() {
        return month_post_count;
    }

    public void setMonth_post_count(int month_post_count) {
        this.month_post_count = month_post_count;
    }
}
