package com.eltedex.bzn.ordersummery.dto;

/** Request of getCustomerOffers: business, customer number and page type. */
public class RequestOffers {
	private int businessId;
	private String customer_number;
	private String pageType;

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public String getCustomer_number() {
		return customer_number;
	}

	public void setCustomer_number(String customer_number) {
		this.customer_number = customer_number;
	}

	public String getPageType() {
		return pageType;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}
}
