package com.eltedex.bzn.reports.dto;

/**
 * Request for a source report carrying business and executive ids and a duration string. The
 * accessors store values unchanged, and the duration is null until set, with no parsing here.
 */
public class RequestSourceReport {
	private int businessId;
	private String duration;
	private int executiveId;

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
