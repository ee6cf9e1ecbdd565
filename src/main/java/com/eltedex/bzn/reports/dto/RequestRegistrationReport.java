package com.eltedex.bzn.reports.dto;

/** Request of getRegistrationReport: business, executive, duration (week, month or year) and customer type flag. */
public class RequestRegistrationReport {
	private int businessId;
	private int executiveId;
	/**
	 * Duration and flag are free text; nothing here limits them to the listed values.
	 */
	private String duration;
	private String flag;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setExecutiveId(int executiveId) {
		this.executiveId = executiveId;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

}
