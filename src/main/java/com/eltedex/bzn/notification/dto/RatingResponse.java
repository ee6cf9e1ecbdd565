package com.eltedex.bzn.notification.dto;

import com.eltedex.bzn.login.dto.CampaignRating;
import com.eltedex.bzn.login.dto.MeetingRating;

/** Reply of getRaiting/saveRating: status, message and the meeting or campaign still waiting for a rating. */
public class RatingResponse {
    private String status;
    private String message;
    /**
     * Either popup may be null. Check each one before showing a rating dialog for it.
     */
    private MeetingRating meeting_popup;
    private CampaignRating campaign_popup;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public MeetingRating getMeeting_popup() {
        return meeting_popup;
    }

    public CampaignRating getCampaign_popup() {
        return campaign_popup;
    }

}
