package com.eltedex.bzn.reports.dto;

import java.util.ArrayList;

/** Reply of getReportCard: status, message and the labelled groups of report values. */
public class ReeportCradResponse {
	private String status;
	private String message;
	/**
	 * This stays null when the reply omits reports; no default list is created here.
	 */
	private ArrayList<ReporcradDetails> reports;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<ReporcradDetails> getReports() {
		return reports;
	}

}
