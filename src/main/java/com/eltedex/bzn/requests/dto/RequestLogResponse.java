package com.eltedex.bzn.requests.dto;

import java.util.ArrayList;

/** Reply with the change log of one request as request_log. */
public class RequestLogResponse {
    /**
     * This reply has no status field. The list is null when the reply has no request_log key.
     */
    private ArrayList<RequestLog> request_log;

    public ArrayList<RequestLog> getRequest_log() {
        return request_log;
    }

}
