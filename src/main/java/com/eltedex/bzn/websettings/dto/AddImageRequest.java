package com.eltedex.bzn.websettings.dto;

/** Request of addImage: business, image file name and image type ("banner", "gallery", "menu"). */
public class AddImageRequest {
    private int businessId;
    private String imageName;
    /**
     * One of "banner", "gallery", "menu"; this class does not check the value.
     */
    private String imageType;

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }
}
