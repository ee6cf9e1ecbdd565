package com.eltedex.bzn.login.dto;

/** Opening hours of one working day: day name, start and end time. */
public class WorkingDays {
	private String day;
	/**
	 * Times are strings as sent, so parse them before comparing.
	 */
	private String timeStart;
	private String timeEnd;

	public String getDay() {
		return day;
	}

	public String getTimeStart() {
		return timeStart;
	}

	public String getTimeEnd() {
		return timeEnd;
	}
}
