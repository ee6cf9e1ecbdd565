/*
 * Read-only holder of one coupon. Nothing here parses the date strings or checks for the unset
 * form, so callers must do both. couponId stays 0 if never filled.
 */
package com.eltedex.bzn.webpagecoupon.dto;

/** One web page coupon; createdOn and validTill are "yyyy-MM-dd HH:mm:ss" ("0000-00-00 00:00:00" when unset). */
public class Coupons {
    private int couponId;
    private String couponTitle;
    private String couponDescription;
    /**
     * A plain string, not a date type, so comparing it with today's date needs parsing first.
     */
    private String validTill;
    private String couponImage;
    private String createdOn;

    public int getCouponId() {
        return couponId;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public String getCouponDescription() {
        return couponDescription;
    }

    public String getValidTill() {
        return validTill;
    }

    public String getCouponImage() {
        return couponImage;
    }

    public String getCreatedOn() {
        return createdOn;
    }
}
