package com.eltedex.bzn.membership.dto;

import java.util.ArrayList;

/** Reply of getOfferCustomers: status, message and the customers who bought the offer. */
public class OffersCustomerResponse {
	private String status;
	private String message;
	private ArrayList<Members> customers;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<Members> getCustomers() {
		return customers;
	}

	public void setCustomers(ArrayList<Members> customers) {
		this.customers = customers;
	}

}
