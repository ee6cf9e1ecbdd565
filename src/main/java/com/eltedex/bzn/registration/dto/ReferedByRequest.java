/*
 * Carries one referred-by request: a business id, an executive id, a customer number and a
 * referredBy value. It has only fields with plain getters and setters and no checks, so unset ids
 * read as 0 and unset strings as null.
 */
package com.eltedex.bzn.registration.dto;

public class ReferedByRequest {
    private int businessId;
    /**
     * The customer number is kept as text, so leading zeros and other characters are preserved as
     * given.
     */
    private String customerNumber;

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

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

    public String getReferredBy() {
        return referredBy;
    }

    public void setReferredBy(String referredBy) {
        this.referredBy = referredBy;
    }

    private int executiveId;
    private String referredBy;
}
