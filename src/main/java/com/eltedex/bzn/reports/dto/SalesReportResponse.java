package com.eltedex.bzn.reports.dto;

import java.util.ArrayList;

/** Reply of getSalesReport/getSalesDistReport: status, message and the sales bars. */
public class SalesReportResponse {
	private String status;
	private String message;
	private ArrayList<SalesReport> report;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<SalesReport> getReport() {
		return report;
	}

	public void setReport(ArrayList<SalesReport> report) {
		this.report = report;
	}

}
