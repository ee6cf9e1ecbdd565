package com.eltedex.bzn.reports.dto;

import java.util.ArrayList;

/** Reply of getCustomReportLink: status and the custom reports. */
public class CustomReportResponse {
	private String status;
	private ArrayList<CustomReportLink> reports;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<CustomReportLink> getReports() {
		return reports;
	}

	public void setReports(ArrayList<CustomReportLink> reports) {
		this.reports = reports;
	}

}
