package com.eltedex.bzn.payments.dto;

import java.util.ArrayList;

/** Reply of getPaymentDetails: status, message and the payment entries of one type. */
public class GetPaymentDetailResponse {
	private String status;
	private String message;
	/**
	 * These are the entries of the one requested type. The list is null unless filled in, so check
	 * it first.
	 */
	private ArrayList<Packages> packages;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<Packages> getPackages() {
		return packages;
	}

}
