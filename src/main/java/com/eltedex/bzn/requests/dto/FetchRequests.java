package com.eltedex.bzn.requests.dto;

/** Request of getBusinessRequests: business, executive and the day filter sent as today. */
public class FetchRequests {
    private int businessId;
    private int executiveId;
    /**
     * Today is free text; nothing here fixes its format or checks that it is a date.
     */
    private String today;

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setExecutiveId(int executiveId) {
        this.executiveId = executiveId;
    }

    public void setToday(String today) {
        this.today = today;
    }

}
