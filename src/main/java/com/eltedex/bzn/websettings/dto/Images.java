/*
 * Mutable holder of one image. Its setters let code build an entry locally as well as read one
 * from a reply.
 */
package com.eltedex.bzn.websettings.dto;

/** One web page image: id and file name. */
public class Images {
    /**
     * Stays 0 until it is set.
     */
    private int imageId;
    private String imageName;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
