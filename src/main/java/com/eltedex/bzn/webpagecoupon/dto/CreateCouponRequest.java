/*
 * Request holder filled through setters, with couponId as the only field that can be read back. A
 * caller can therefore check couponId to tell whether the request creates a new coupon or updates
 * an existing one.
 */
package com.eltedex.bzn.webpagecoupon.dto;

/** Request of createCoupon (couponId 0) or updateCoupon: the coupon texts, image file name and valid-till date. */
public class CreateCouponRequest {
    private int businessId;
    private int executiveId;
    /**
     * Defaults to 0, so a request whose couponId is never set counts as a create.
     */
    private int couponId;
    private String couponTitle;
    private String couponDescription;
    private String couponImage;
    /**
     * Sent in whatever form the caller sets; no format check happens here.
     */
    private String validTill;

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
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

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public void setCouponDescription(String couponDescription) {
        this.couponDescription = couponDescription;
    }

    public void setCouponImage(String couponImage) {
        this.couponImage = couponImage;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }
}
