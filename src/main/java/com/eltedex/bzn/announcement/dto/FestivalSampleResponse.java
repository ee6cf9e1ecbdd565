package com.eltedex.bzn.announcement.dto;

import java.util.ArrayList;

/** Reply of getFestivalSample: status and the festival sample campaigns. */
public class FestivalSampleResponse {
    /**
     * Has no message field; Gson drops a message the reply may carry.
     */
    private String status;
    private ArrayList<SampleCampigns> campaigns;

    public String getStatus() {
        return status;
    }

    public ArrayList<SampleCampigns> getCampaigns() {
        return campaigns;
    }

}
