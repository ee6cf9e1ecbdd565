package com.eltedex.bzn.notification.dto;

import java.util.ArrayList;

/** Reply of getBusinessNotifications: status, message and one page of notifications. */
public class NotificationResponse {
    private String status;
    private String message;
    /**
     * This holds one page only. It is null unless filled in, so check it before adding it to a
     * shown list.
     */
    private ArrayList<Notifications> notificationDetails;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Notifications> getNotificationDetails() {
        return notificationDetails;
    }

}
