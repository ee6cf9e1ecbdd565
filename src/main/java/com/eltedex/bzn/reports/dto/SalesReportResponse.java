package com.eltedex.bzn.reports.dto;

import java.util.ArrayList;

/** Reply of getSalesReport/getSalesDistReport: status, message and the sales bars. */
public class SalesReportResponse {
	private String status;
	private String message;
	/**
	 * This stays null when the reply omits report; no empty list is made here.
	 */
	private ArrayList<SalesReport> report;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<SalesReport> getReport() {
		return report;
	}

}
