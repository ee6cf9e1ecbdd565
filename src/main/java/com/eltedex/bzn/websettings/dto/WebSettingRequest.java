/*
 * Write-only holder of the settings sent for the web page. Each field has its own setter and none
 * can be read back here, so fields left unset stay 0 or null.
 */
package com.eltedex.bzn.websettings.dto;

/** Request of updateWebSettings: timings, keywords (tags), meta description, description, logo file name and working days. */
public class WebSettingRequest {
    private int businessId;
    private int executiveId;
    private String description;
    private String fromTime;
    private String toTime;
    private String tags;
    /**
     * If Gson serializes this object, as the app reads other replies with Gson, field names become
     * JSON keys by default. Renaming logo_image or metadescription would then change the keys that
     * are sent.
     */
    private String logo_image;
    private String metadescription;
    /**
     * Holds whatever string the caller builds; no day format is checked here.
     */
    private String workingDays;

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setExecutiveId(int executiveId) {
        this.executiveId = executiveId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setLogo_image(String logo_image) {
        this.logo_image = logo_image;
    }

    public void setMetadescription(String metadescription) {
        this.metadescription = metadescription;
    }

    public void setWorkingDays(String workingDays) {
        this.workingDays = workingDays;
    }
}
