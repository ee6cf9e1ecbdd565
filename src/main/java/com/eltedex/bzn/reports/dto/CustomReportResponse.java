package com.eltedex.bzn.reports.dto;

import java.util.ArrayList;

/** Reply of getCustomReportLink: status and the custom reports. */
public class CustomReportResponse {
	private String status;
	/**
	 * This stays null when the reply has no reports key; nothing here supplies an empty list.
	 */
	private ArrayList<CustomReportLink> reports;

	public String getStatus() {
		return status;
	}

	public ArrayList<CustomReportLink> getReports() {
		return reports;
	}

}
