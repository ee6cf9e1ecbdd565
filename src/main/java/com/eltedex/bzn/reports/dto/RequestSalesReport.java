package com.eltedex.bzn.reports.dto;

/**
 * Request for a sales report with business and executive ids as ints and a duration string. Each
 * is read and written through plain accessors, and the duration text is passed along as given with
 * no parsing here.
 */
public class RequestSalesReport {
	private int businessId;
	private int executiveId;
	private String duration;
	private int roleId;

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public int getExecutiveId() {
		return executiveId;
	}

	public void setExecutiveId(int executiveId) {
		this.executiveId = executiveId;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
	
	
}
