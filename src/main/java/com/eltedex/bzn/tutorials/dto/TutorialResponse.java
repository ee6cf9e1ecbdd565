package com.eltedex.bzn.tutorials.dto;

import java.util.ArrayList;

/** Reply of getGifTutorials: status and the tutorials. */
public class TutorialResponse {
    private String status;
    /**
     * Null, not empty, when the reply lacks tutorials.
     */
    private ArrayList<Tutorials> tutorials;

    public String getStatus() {
        return status;
    }

    public ArrayList<Tutorials> getTutorials() {
        return tutorials;
    }
}
