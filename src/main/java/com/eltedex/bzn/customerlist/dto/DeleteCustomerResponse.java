/*
 * Two read-only reply fields; with no setters or constructor, they can only be filled
 * reflectively.
 */
package com.eltedex.bzn.customerlist.dto;

/** Status and message of deleteCustomer. */
public class DeleteCustomerResponse {
	private String status;
	private String message;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
