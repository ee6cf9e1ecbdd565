/*
 * Holds the getAnnouncements reply as Gson fills it, matching each field to the JSON key of the
 * same name, so renaming a field loses its value. AnnouncementSummary also parses the
 * createAnnouncement reply into this class and reads only status and message.
 */
package com.eltedex.bzn.announcement.dto;

import java.util.ArrayList;

/** Reply of getAnnouncements: the announcements list plus can_create, sms_balance and leadNetworkFlag as text. */
public class AnnouncementResponse {
    private String status;
    private String message;
    private ArrayList<Announcements> announcements;
    /**
     * These three stay text; turning them into numbers or flags is up to the caller.
     */
    private String can_create;
    private String sms_balance;
    private String leadNetworkFlag;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Announcements> getAnnouncements() {
        return announcements;
    }

    public String getCan_create() {
        return can_create;
    }

    public String getSms_balance() {
        return sms_balance;
    }

    public String getLeadNetworkFlag() {
        return leadNetworkFlag;
    }

}
