package com.eltedex.bzn.reports.dto;

import java.util.ArrayList;

/** Reply of getRegistrationReport: status and the registrations per period. */
public class RegistrationReportResponse {
	private String status;
	/**
	 * There is one Report per bar, in the order the reply lists them.
	 */
	private ArrayList<Report> report;

	public String getStatus() {
		return status;
	}

	public ArrayList<Report> getReport() {
		return report;
	}

}
