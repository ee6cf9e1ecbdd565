package com.eltedex.bzn.ordersummery.dto;

/** Request of getCustomerOffers: business, customer number and page type. */
public class RequestOffers {
	private int businessId;
	/**
	 * The customer number is text, so leading zeros are kept. It and pageType stay null unless
	 * set.
	 */
	private String customer_number;
	private String pageType;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setCustomer_number(String customer_number) {
		this.customer_number = customer_number;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}
}
