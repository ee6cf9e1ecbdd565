package com.eltedex.bzn.membership.dto;

import java.util.ArrayList;

/** Reply of getOfferCustomers: status, message and the customers who bought the offer. */
public class OffersCustomerResponse {
	private String status;
	private String message;
	/**
	 * Null until filled; check status before iterating.
	 */
	private ArrayList<Members> customers;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<Members> getCustomers() {
		return customers;
	}

}
