package com.eltedex.bzn.reports.dto;

/** Request of getAttendanceReport: daily (date), weekly (week) or monthly report for a month (1-12) and year. */
public class RequestAttendanceReport {
	private int businessId;
	/**
	 * Nothing here ties month, week or date to reportType. An int that is never set stays 0 and a
	 * string stays null.
	 */
	private String reportType;
	private int month;
	private int week;
	private String date;
	private int year;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setYear(int year) {
		this.year = year;
	}

}
