package com.eltedex.bzn.requests.dto;

/** Request of getRequestLogs: business, executive and the request whose change log is wanted. */
public class FetchRequestLog {
    private int businessId;
    private int executiveId;
    /**
     * This one is snake_case, unlike the other two. The names are read by reflection when
     * serialised, so keep them as they stand.
     */
    private int request_id;

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setExecutiveId(int executiveId) {
        this.executiveId = executiveId;
    }

    public void setRequest_id(int request_id) {
        this.request_id = request_id;
    }

}
