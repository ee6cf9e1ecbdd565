package com.eltedex.bzn.Calender.dto;

import java.util.ArrayList;

/** Reply of getDetailAttReport: status, message and one user's attendance per day of the month. */
public class DetailAttendanceResponse {
	private String status;
	private String message;
	/**
	 * Null leaves the grid unmarked; days outside the month shown are skipped.
	 */
	private ArrayList<AttendanceDay> attendance;

	public String getStatus() {
		return status;
	}

	public ArrayList<AttendanceDay> getAttendance() {
		return attendance;
	}

}
