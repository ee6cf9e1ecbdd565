/*
 * Holds the getDetailAttReport parameters in fields that can only be set; each is set separately,
 * and any field left unset stays 0.
 */
package com.eltedex.bzn.reports.dto;

/** Request of getDetailAttReport: one user's attendance for a month (1-12) and year. */
public class AttendanceReportRequest {
	private int businessId;
	private int userId;
	private int userRole;
	private int month;
	private int year;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}

	/**
	 * The month is stored as given, so a Calendar.MONTH value (0-11) must have one added first to
	 * meet the 1-12 range.
	 */
	public void setMonth(int month) {
		this.month = month;
	}

	public void setYear(int year) {
		this.year = year;
	}

}
