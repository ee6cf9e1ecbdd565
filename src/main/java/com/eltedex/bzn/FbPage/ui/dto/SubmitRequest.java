package com.eltedex.bzn.FbPage.ui.dto;

/** Request of submitApprovedPost: the business and the approved posts as a JSON string. */
public class SubmitRequest {
    private int businessId;
    /**
     * The approved posts go as one JSON string, not as a nested object.
     */
    private String appoved_post;

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setAppoved_post(String appoved_post) {
        this.appoved_post = appoved_post;
    }
}
