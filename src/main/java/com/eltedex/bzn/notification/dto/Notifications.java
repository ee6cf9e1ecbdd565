package com.eltedex.bzn.notification.dto;

/** One notification row: type, text, customer contact, read flag ("Y"), creation date and the related id as text in campaign_id. */
public class Notifications {
    private String notificationType;
    private String notificationText;
    private String customerName;
    private String customerNumber;
    private String customerEmail;
    /**
     * This is a text flag. Compare it with "Y" using equals, and treat anything else, null
     * included, as not read.
     */
    private String isRead;
    private String createdDate;
    /**
     * The related id is held here as text, whatever the notification type is. Parse it before
     * using it as a number, and expect null.
     */
    private String campaign_id;

    public String getNotificationType() {
        return notificationType;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCampaign_id() {
        return campaign_id;
    }

}
