package com.eltedex.bzn.tutorials.dto;

/** One GIF tutorial: heading, description and GIF url. */
public class Tutorials {
    private String heading;
    private String description;
    /**
     * Address of the GIF itself, as given by the server.
     */
    private String url;

    public String getHeading() {
        return heading;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
