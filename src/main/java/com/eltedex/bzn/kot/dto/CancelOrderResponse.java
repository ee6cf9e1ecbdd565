package com.eltedex.bzn.kot.dto;

/** Reply of cancelOrder: status and message. */
public class CancelOrderResponse {
	private String status;
	private String message;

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
}
