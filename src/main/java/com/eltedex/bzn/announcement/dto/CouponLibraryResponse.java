package com.eltedex.bzn.announcement.dto;

import java.util.ArrayList;

/** Reply of getCouponLibrary: status, message and the sample announcements as announcementsType. */
public class CouponLibraryResponse {
    private String status;
    private String message;
    /**
     * The same SampleCampigns type as the festival samples, under a different key.
     */
    private ArrayList<SampleCampigns> announcementsType;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<SampleCampigns> getAnnouncementsType() {
        return announcementsType;
    }

}
