/*
 * Plain bean holding an executive id and a business id, with getters and setters and no other
 * logic.
 */
package com.eltedex.bzn.websettings.dto;

public class GeneralRequest {
    private int executiveId;

    public int getExecutiveId() {
        return executiveId;
    }

    public void setExecutiveId(int executiveId) {
        this.executiveId = executiveId;
    }

    private int businessId;

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }
}
