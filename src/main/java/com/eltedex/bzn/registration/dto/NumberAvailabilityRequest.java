/*
 * A write-only request holder: each field has a setter and nothing in the class reads it back, so
 * the caller fills every value before the request is sent, and strings left unset stay null.
 */
package com.eltedex.bzn.registration.dto;

/** Body of checkNumberAvailability: business, executive and store ids, password, and the customer number and email. */
public class NumberAvailabilityRequest {
	/**
	 * The ids are primitive ints, so one that is never set stays 0 rather than null.
	 */
	private int business_id;
	private int executive_id;
	private int store_id;
	private String executive_password;
	private String customer_number;
	private String customer_email;

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public void setExecutive_id(int executive_id) {
		this.executive_id = executive_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	public void setExecutive_password(String executive_password) {
		this.executive_password = executive_password;
	}

	public void setCustomer_number(String customer_number) {
		this.customer_number = customer_number;
	}

	public void setCustomer_email(String customer_email) {
		this.customer_email = customer_email;
	}
}
