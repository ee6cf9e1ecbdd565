/*
 * Plain bean of two strings and an int with getters and setters. Unlike the other dto types it
 * does not implement Serializable, so it cannot be passed as a Serializable extra in an Intent or
 * Bundle.
 */
package com.eltedex.bzn.FbPage.ui.dto;

public class FbPostlistRequest {
    private String post_type;
    private int businessId;
    private String month_type;

    public String getMonth_type() {
        return month_type;
    }

    public void setMonth_type(String month_type) {
        this.month_type = month_type;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }
}
