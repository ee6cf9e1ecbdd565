package com.eltedex.bzn.notification.dto;

/**
 * Request body with a business id and a unique id. Until set, the id is 0 and uniqueId is null.
 */
public class CheckGcmRequest {
    private int businessId;

    private String uniqueId;

    /**
     * @return the businessId
     */
    public int getBusinessId() {
        return businessId;
    }

    /**
     * @param businessId the businessId to set
     */
    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    /**
     * @return the uniqueId
     */
    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * @param uniqueId the uniqueId to set
     */
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
