package com.eltedex.bzn.kot.dto;

/** Reply of cancelOrder: status and message. */
public class CancelOrderResponse {
	/**
	 * Status is text, not a flag, so compare it as a string.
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
