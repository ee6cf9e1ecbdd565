/*
 * Names the business, executive and coupon for a delete request. CouponListAdapter fills in all
 * three and serializes the object to JSON for the deleteCoupon call, and each int stays 0 until
 * set.
 */
package com.eltedex.bzn.webpagecoupon.dto;

public class RequestDeleteCounpon {
   private int businessId;
   private int executiveId;
   private int couponId;
    public RequestDeleteCounpon(){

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

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }
}
