package com.eltedex.bzn.reports.dto;

/** Attendance summary of one user: id, name, role and the absent/half/present day counts. */
public class AttendnaceReport {
	private int userId;
	private String userName;
	private int userRole;
	/**
	 * Null when the reply carries no values object for this user.
	 */
	private AttendanceValues values;

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public int getUserRole() {
		return userRole;
	}

	public AttendanceValues getValues() {
		return values;
	}

}
