package com.eltedex.bzn.requests.dto;

/** Request of getRequestLogs: business, executive and the request whose change log is wanted. */
public class FetchRequestLog {
	private int businessId;
	private int executiveId;
	private int request_id;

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

	public int getRequest_id() {
		return request_id;
	}

	public void setRequest_id(int request_id) {
		this.request_id = request_id;
	}

}
