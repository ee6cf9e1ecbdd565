package com.eltedex.bzn.webpagecoupon.dto;

import java.util.ArrayList;

/** Reply of getCouponList: status, message, the web page vanity URL, the coupons and whether more can be created. */
public class CouponListResponse {
    private String status;
    private String message;
    private String vanityUrl;
    /**
     * Null when absent from the reply.
     */
    private ArrayList<Coupons> coupons;
    /**
     * A string flag, not a boolean; compare its text.
     */
    private String canCreate;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getVanityUrl() {
        return vanityUrl;
    }

    public ArrayList<Coupons> getCoupons() {
        return coupons;
    }

    public String getCanCreate() {
        return canCreate;
    }
}
