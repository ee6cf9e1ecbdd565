package com.eltedex.bzn.membership.dto;

/** Reply of adding a customer to a membership: status and message. */
public class AddCustomerResponse {
	/**
	 * Status is text, so compare it as a string.
	 */
	private String status;
	private String message;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

}
