package com.eltedex.bzn.websettings.dto;

import java.util.ArrayList;

/** Reply of getImages: status, message and the images of the asked type. */
public class ImagesResponse {
    private String status;
    private String message;
    /**
     * Null rather than empty when the reply has no images; check before use.
     */
    private ArrayList<Images> images;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Images> getImages() {
        return images;
    }
}
