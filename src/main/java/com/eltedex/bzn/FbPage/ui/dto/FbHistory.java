/*
 * Serializable bean pairing an int count with a list of FbMonths entries; FbPageDetailResponse
 * holds one as its history field.
 */
package com.eltedex.bzn.FbPage.ui.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class FbHistory implements Serializable {
    private int approved_post_count;
    private ArrayList<FbMonths> months;

    public int getApproved_post_count() {
        return approved_post_count;
    }

    public void setApproved_post_count(int approved_post_count) {
        this.approved_post_count = approved_post_count;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object too.
     */
    public ArrayList<FbMonths> getMonths() {
        return months;
    }

    public void setMonths(ArrayList<FbMonths> months) {
        this.months = months;
    }
}
