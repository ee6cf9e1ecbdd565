/*
 * Holds a meeting's int id together with an executive name and a meeting date, all set and read
 * through plain getters and setters.
 */
package com.eltedex.bzn.login.dto;

public class MeetingRating {
	private int meeting_id;
	private String excutive_name;
	/**
	 * The date stays a raw String, so no parsing or format check happens here.
	 */
	private String meeting_date;

	public int getMeeting_id() {
		return meeting_id;
	}

	public void setMeeting_id(int meeting_id) {
		this.meeting_id = meeting_id;
	}

	public String getExcutive_name() {
		return excutive_name;
	}

	public void setExcutive_name(String excutive_name) {
		this.excutive_name = excutive_name;
	}

	public String getMeeting_date() {
		return meeting_date;
	}

	public void setMeeting_date(String meeting_date) {
		this.meeting_date = meeting_date;
	}

}
