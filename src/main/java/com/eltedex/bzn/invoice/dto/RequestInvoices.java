package com.eltedex.bzn.invoice.dto;

/** Request for the invoice list of a business and executive between two dates ("" for no limit). */
public class RequestInvoices {
	private int businessId;
	private int execcutiveId;
	private String fromDate;
	private String toDate;

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public int getExeccutiveId() {
		return execcutiveId;
	}

	public void setExeccutiveId(int execcutiveId) {
		this.execcutiveId = execcutiveId;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

}
