package com.eltedex.bzn.reports.dto;

/** Attendance summary of one user: id, name, role and the absent/half/present day counts. */
public class AttendnaceReport {
	private int userId;
	private String userName;
	private int userRole;
	private AttendanceValues values;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserRole() {
		return userRole;
	}

	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}

	public AttendanceValues getValues() {
		return values;
	}

	public void setValues(AttendanceValues values) {
		this.values = values;
	}

}
