/*
 * Plain bean holding an image type plus executive and business ids; the ints default to 0 and the
 * type to null until their setters run.
 */
package com.eltedex.bzn.websettings.dto;

public class RequestImages {
    private String imageType;

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    private int executiveId;

    public int getExecutiveId() {
        return executiveId;
    }

    public void setExecutiveId(int executiveId) {
        this.executiveId = executiveId;
    }

    private int businessId;

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }
}
