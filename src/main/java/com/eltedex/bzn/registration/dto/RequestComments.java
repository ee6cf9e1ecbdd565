/*
 * Carries three int ids (business, customer and executive) through plain getters and setters. An
 * id that is never set reads back as 0, and no range check is applied.
 */
package com.eltedex.bzn.registration.dto;

public class RequestComments {
    private int businessId;
    private int customerId;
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

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }
}
