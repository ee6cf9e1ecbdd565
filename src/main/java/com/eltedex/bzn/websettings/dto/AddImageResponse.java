package com.eltedex.bzn.websettings.dto;

/** Reply of addImage: status, message and the id the server gave the new image. */
public class AddImageResponse {
    private String status;
    private String message;
    /**
     * Stays 0 when the reply lacks it; RemoveImageRequest sends this id.
     */
    private int imageId;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getImageId() {
        return imageId;
    }
}
