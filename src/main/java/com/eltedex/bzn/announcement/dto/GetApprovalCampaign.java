/*
 * Holds a business id and an executive id as int JavaBean properties, each defaulting to 0 until
 * its setter runs.
 */
package com.eltedex.bzn.announcement.dto;

public class GetApprovalCampaign {
    private int businessId;
    private int executiveId;

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public int getExecutiveId() {
        return executiveId;
    }

    public void setExecutiveId(int executiveId) {
        this.executiveId = executiveId;
    }
}
