package com.eltedex.bzn.reports.dto;

/** One custom report: its name, the dashboard id as text in reportUrl, and showUserFilter ("Y" to allow the user picker). */
public class CustomReportLink {
	private String reportName;
	private String reportUrl;
	private String showUserFilter;

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportUrl() {
		return reportUrl;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public String getShowUserFilter() {
		return showUserFilter;
	}

	public void setShowUserFilter(String showUserFilter) {
		this.showUserFilter = showUserFilter;
	}

}
