package com.eltedex.bzn.invoice.dto;

/** Request for the invoice list of a business and executive between two dates ("" for no limit). */
public class RequestInvoices {
	/**
	 * This is a write-only request object. The dates are strings, and "" on either side means no
	 * limit.
	 */
	private int businessId;
	private int execcutiveId;
	private String fromDate;
	private String toDate;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setExeccutiveId(int execcutiveId) {
		this.execcutiveId = execcutiveId;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

}
