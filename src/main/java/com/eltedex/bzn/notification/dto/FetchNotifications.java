package com.eltedex.bzn.notification.dto;

/**
 * Plain holder for business id, executive id and row number. Any field that is not set stays 0.
 */
public class FetchNotifications {

    private int businessId;

    /**
     * @param businessId the businessId to set
     */
    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    private int executiveId;

    public int getBusinessId() {
        return businessId;
    }

    public int getExecutiveId() {
        return executiveId;
    }

    /**
     * @param executiveId the executiveId to set
     */
    public void setExecutiveId(int executiveId) {
        this.executiveId = executiveId;
    }

    /**
     * @return the rowNumber
     */

    public int getRowNumber() {
        return rowNumber;
    }

    private int rowNumber;

    /**
     * @param rowNumber the rowNumber to set
     */
    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }
}
