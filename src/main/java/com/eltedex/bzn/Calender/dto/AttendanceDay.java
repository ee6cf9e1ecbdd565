package com.eltedex.bzn.Calender.dto;

/** Attendance of one day: the date ("yyyy-MM-dd", a time may follow) and present, half or absent. */
public class AttendanceDay {
	/**
	 * Trimmed and compared ignoring case; values other than present, half or absent mark nothing.
	 */
	private String date;
	private String status;

	public String getDate() {
		return date;
	}

	public String getStatus() {
		return status;
	}

}
