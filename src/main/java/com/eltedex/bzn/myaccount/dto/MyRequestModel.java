package com.eltedex.bzn.myaccount.dto;

/** Body of myInvoices/myRequests: the business id. */
public class MyRequestModel {
	/**
	 * This stays 0 until setBusiness_id is called, and there is no getter.
	 */
	private int business_id;

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}
}
