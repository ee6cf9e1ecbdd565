package com.eltedex.bzn.reports.dto;

/** Request of getSalesDistReport: user, business and the date range as text. */
public class SalesReportRequest {
	private int userId;
	private int businessId;
	/**
	 * It is spelled fromdate, unlike toDate. The field names are what gets serialised, so keep
	 * them as they stand.
	 */
	private String fromdate;
	private String toDate;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setFromdate(String fromdate) {
		this.fromdate = fromdate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

}
