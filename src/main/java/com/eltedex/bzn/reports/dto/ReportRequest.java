package com.eltedex.bzn.reports.dto;

/** Request of the user/customer sales reports: business, user, role, report date ("0" for none) and page number. */
public class ReportRequest {
	/**
	 * There are no getters, so the fields are read only by reflection when the request is
	 * serialised. Their snake_case names are what gets sent.
	 */
	private int business_id;
	private int user_id;
	private int role_id;
	private String report_date;
	private String pageNumber;

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setRole_id(int role_id) {
		this.role_id = role_id;
	}

	public void setReport_date(String report_date) {
		this.report_date = report_date;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

}
