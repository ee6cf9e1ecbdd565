package com.eltedex.bzn.reports.dto;

import java.util.ArrayList;

/** Reply of getAttendanceReport: status and the attendance summary per user. */
public class AttendanceResponse {
	private String status;
	/**
	 * Null when the reply has no attendance key.
	 */
	private ArrayList<AttendnaceReport> attendance;

	public String getStatus() {
		return status;
	}

	public ArrayList<AttendnaceReport> getAttendance() {
		return attendance;
	}

}
