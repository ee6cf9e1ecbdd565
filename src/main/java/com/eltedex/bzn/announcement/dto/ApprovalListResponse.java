package com.eltedex.bzn.announcement.dto;

import java.util.ArrayList;

/** Reply of getUnApprovedCampaing: status, message and the campaigns waiting for approval. */
public class ApprovalListResponse {
    private String status;
    private String message;
    /**
     * Gson leaves a missing key null, so this may be null.
     */
    private ArrayList<ApprovalCampaigns> campaigns;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ApprovalCampaigns> getCampaigns() {
        return campaigns;
    }

}
