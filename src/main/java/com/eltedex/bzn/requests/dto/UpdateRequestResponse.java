package com.eltedex.bzn.requests.dto;

/** Reply of a request update: status ("success") and message. */
public class UpdateRequestResponse {
    /**
     * RequestDetail matches this against "success", ignoring case; any other value makes it show
     * the message instead.
     */
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

}
