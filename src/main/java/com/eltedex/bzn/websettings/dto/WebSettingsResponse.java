/*
 * Read-only holder of the current web settings. Every field has only a getter, so values come from
 * outside the class and stay null when absent.
 */
package com.eltedex.bzn.websettings.dto;

/** Reply of getWebSettingsDetails / updateWebSettings: status, message and the current settings (workingDays holds three-letter day names). */
public class WebSettingsResponse {
    private String status;
    private String message;
    private String fromTime;
    private String toTime;
    /**
     * These names differ from the request's tags and metadescription, so the same setting travels
     * under different keys in each direction.
     */
    private String metaKeywords;
    private String metaDescripton;
    private String description;
    private String logo_image;
    /**
     * One string; splitting it into separate days is left to callers.
     */
    private String workingDays;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public String getMetaKeywords() {
        return metaKeywords;
    }

    public String getMetaDescripton() {
        return metaDescripton;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo_image() {
        return logo_image;
    }

    public String getWorkingDays() {
        return workingDays;
    }
}
