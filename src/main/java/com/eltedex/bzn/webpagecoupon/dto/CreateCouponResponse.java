package com.eltedex.bzn.webpagecoupon.dto;

/** Reply of createCoupon / updateCoupon: status and message. */
public class CreateCouponResponse {
    /**
     * Both fields null when the reply omits them.
     */
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
