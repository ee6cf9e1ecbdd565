/*
 * Carries the fields of one incoming push message, each exposed through a getter only. The class
 * has no setters and no constructor logic, so its values come solely from whatever fills the
 * private fields. Every field except orderId and status is a String, so absent text reads as null,
 * while those two ints read as 0.
 */
package com.eltedex.bzn.notification.dto;

/** Push message payload: notification text, type and image plus the request, order and customer details it refers to. */
public class NotificationReceived {
    private String notificationId;
    private String notificationText;
    private String notificationType;
    private String notificationImage;
    private String requestId;
    private String requestText;
    private String closedDate;
    private String expectedDate;
    private String customerNumber;
    private String customerEmail;
    private String customerName;
    /**
     * orderId is numeric, unlike requestId, which is text; when it is not filled it reads 0.
     */
    private int orderId;
    private String services;
    /**
     * status is an int code here, not the status text that reply classes such as AgreementResponse
     * carry.
     */
    private int status;

    public String getNotificationId() {
        return notificationId;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getNotificationImage() {
        return notificationImage;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestText() {
        return requestText;
    }

    public String getClosedDate() {
        return closedDate;
    }

    public String getExpectedDate() {
        return expectedDate;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getServices() {
        return services;
    }

    public int getStatus() {
        return status;
    }

}
