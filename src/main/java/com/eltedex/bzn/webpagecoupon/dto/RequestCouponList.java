/*
 * Holds a business id and an executive id for a coupon list request; both are ints and stay 0
 * until set.
 */
package com.eltedex.bzn.webpagecoupon.dto;

public class RequestCouponList {
   private int businessId;
   private int executiveId;

    public int getExecutiveId() {
        return executiveId;
    }

    public void setExecutiveId(int executiveId) {
        this.executiveId = executiveId;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }
}
