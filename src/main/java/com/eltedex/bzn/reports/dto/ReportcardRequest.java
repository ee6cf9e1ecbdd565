package com.eltedex.bzn.reports.dto;

/** Request of getReportCard/getCustomReportLink: business and user ids. */
public class ReportcardRequest {
	/**
	 * There are no getters, so the fields are read only by reflection when serialised.
	 */
	private int businessId;
	private int userId;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
