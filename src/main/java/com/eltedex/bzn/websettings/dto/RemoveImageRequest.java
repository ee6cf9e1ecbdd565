package com.eltedex.bzn.websettings.dto;

/** Request of the remove image call: business, executive, and the image id, name and type. */
public class RemoveImageRequest {
    private int businessId;
    private int executiveId;
    /**
     * Sent together with the name and type; all three describe the image to remove.
     */
    private int imageId;
    private String imageName;
    private String imageType;

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setExecutiveId(int executiveId) {
        this.executiveId = executiveId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }
}
