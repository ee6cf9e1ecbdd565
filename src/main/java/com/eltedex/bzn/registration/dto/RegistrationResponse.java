package com.eltedex.bzn.registration.dto;

/** Reply of registerCustomer and similar saves: status, message and the order id created. */
public class RegistrationResponse {
	private String status;
	private String message;
	/**
	 * order_id stays as the text the reply gives. There are only getters, so it is never set here.
	 */
	private String order_id;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getOrder_id() {
		return order_id;
	}
}
