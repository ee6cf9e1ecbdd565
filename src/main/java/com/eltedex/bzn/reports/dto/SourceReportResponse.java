package com.eltedex.bzn.reports.dto;

import java.util.ArrayList;

/** Reply of getSourceReport: status and the customer sources. */
public class SourceReportResponse {
	private String status;
	/**
	 * This stays null when the reply omits sources; no default list is made.
	 */
	private ArrayList<Source> sources;

	public String getStatus() {
		return status;
	}

	public ArrayList<Source> getSources() {
		return sources;
	}

}
