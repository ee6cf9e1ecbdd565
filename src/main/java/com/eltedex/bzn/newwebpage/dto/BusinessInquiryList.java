package com.eltedex.bzn.newwebpage.dto;

/** Request of getBusinessInquiry: the business whose web page inquiries are listed. */
public class BusinessInquiryList {
	/**
	 * This stays 0 until setBusinessId is called, and there is no getter.
	 */
	private int businessId;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}
}
