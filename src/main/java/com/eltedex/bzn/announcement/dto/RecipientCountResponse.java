/*
 * Holds the getRecipientCount reply; Gson matches each field to the JSON key of the same name.
 */
package com.eltedex.bzn.announcement.dto;

/** Reply of getRecipientCount: status, message and the recipient, whitelisting-due and SMS-sent counts. */
public class RecipientCountResponse {
    private String status;
    private String message;
    /**
     * The counts are ints, so a key missing from the JSON leaves 0, never null.
     */
    private int totalRecipientCount;
    private int whitelistingDuesCount;
    private int smsSentCount;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalRecipientCount() {
        return totalRecipientCount;
    }

    public int getWhitelistingDuesCount() {
        return whitelistingDuesCount;
    }

    public int getSmsSentCount() {
        return smsSentCount;
    }

}
