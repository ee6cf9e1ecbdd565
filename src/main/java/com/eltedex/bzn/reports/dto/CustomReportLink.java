package com.eltedex.bzn.reports.dto;

/** One custom report: its name, the dashboard id as text in reportUrl, and showUserFilter ("Y" to allow the user picker). */
public class CustomReportLink {
	/**
	 * There are no setters, so the fields are filled only by reflection and their names must match
	 * the reply keys.
	 */
	private String reportName;
	private String reportUrl;
	private String showUserFilter;

	public String getReportName() {
		return reportName;
	}

	public String getReportUrl() {
		return reportUrl;
	}

	public String getShowUserFilter() {
		return showUserFilter;
	}

}
