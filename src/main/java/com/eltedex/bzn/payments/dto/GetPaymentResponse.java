package com.eltedex.bzn.payments.dto;

import java.util.ArrayList;

/** Reply of getPayments: status, message and the total per payment type. */
public class GetPaymentResponse {
	private String status;
	private String message;
	/**
	 * This holds one total per payment type. It is null unless filled in, so check it before
	 * listing.
	 */
	private ArrayList<Payments> payments;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<Payments> getPayments() {
		return payments;
	}

}
