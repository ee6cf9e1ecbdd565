package com.eltedex.bzn.Calender.dto;

/** Attendance of one day: the date ("yyyy-MM-dd", a time may follow) and present, half or absent. */
public class AttendanceDay {
	private String date;
	private String status;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
