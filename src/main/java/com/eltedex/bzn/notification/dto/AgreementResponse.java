package com.eltedex.bzn.notification.dto;

/** Reply of checkAgreement: status ("success" when accepted) and message. */
public class AgreementResponse {
    /**
     * Compare with "success" using equals, not ==. It is null when absent.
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
