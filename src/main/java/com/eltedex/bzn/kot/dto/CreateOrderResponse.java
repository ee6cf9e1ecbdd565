package com.eltedex.bzn.kot.dto;

/** Reply of takeOrder: status, message and the order id. */
public class CreateOrderResponse {
	private String status;
	private String message;
	/**
	 * Order id from the reply, kept as a string as in the request.
	 */
	private String orderId;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getOrderId() {
		return orderId;
	}
}
