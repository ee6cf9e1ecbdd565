package com.eltedex.bzn.websettings.dto;

/** Plain status and message reply (delete of an image or a coupon). */
public class GeneralResponse {
    /**
     * Shared by image and coupon deletes; both fields null if omitted.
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
