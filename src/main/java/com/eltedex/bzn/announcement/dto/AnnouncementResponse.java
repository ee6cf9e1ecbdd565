package com.eltedex.bzn.announcement.dto;

import java.util.ArrayList;

/** Reply of getAnnouncements: the announcements list plus can_create, sms_balance and leadNetworkFlag as text. */
public class AnnouncementResponse {
	private String status;
	private String message;
	private ArrayList<Announcements> announcements;
	private String can_create;
	private String sms_balance;
	private String leadNetworkFlag;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<Announcements> getAnnouncements() {
		return announcements;
	}

	public void setAnnouncements(ArrayList<Announcements> announcements) {
		this.announcements = announcements;
	}

	public String getCan_create() {
		return can_create;
	}

	public void setCan_create(String can_create) {
		this.can_create = can_create;
	}

	public String getSms_balance() {
		return sms_balance;
	}

	public void setSms_balance(String sms_balance) {
		this.sms_balance = sms_balance;
	}

	public String getLeadNetworkFlag() {
		return leadNetworkFlag;
	}

	public void setLeadNetworkFlag(String leadNetworkFlag) {
		this.leadNetworkFlag = leadNetworkFlag;
	}

}
