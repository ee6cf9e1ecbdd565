/*
 * Holds a status, a message and a list of requests with getters only, so the fields get values
 * through reflection, as Gson fills them.
 */
package com.eltedex.bzn.requests.dto;

import java.util.ArrayList;

/** Reply of getBusinessRequests: status, message and the requests. */
public class RequestResponse {
    private String status;
    private String message;
    private ArrayList<Requests> requests;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Requests> getRequests() {
        return requests;
    }

}
