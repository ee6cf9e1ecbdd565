package com.eltedex.bzn.notification.dto;

/** Request of getRaiting: the business and the meeting or campaign id with its type ("Meeting"/"Campaign"). */
public class RequestRating {
    private int businessId;
    private int id;
    /**
     * This tells whether id is a meeting id or a campaign id ("Meeting" or "Campaign"). It stays
     * null unless set.
     */
    private String type;

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

}
