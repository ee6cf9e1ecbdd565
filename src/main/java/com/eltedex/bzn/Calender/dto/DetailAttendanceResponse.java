package com.eltedex.bzn.Calender.dto;

import java.util.ArrayList;

/** Reply of getDetailAttReport: status, message and one user's attendance per day of the month. */
public class DetailAttendanceResponse {
	private String status;
	private String message;
	private ArrayList<AttendanceDay> attendance;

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

	public ArrayList<AttendanceDay> getAttendance() {
		return attendance;
	}

	public void setAttendance(ArrayList<AttendanceDay> attendance) {
		this.attendance = attendance;
	}

}
