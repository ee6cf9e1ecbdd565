package com.eltedex.bzn.registration.dto;

/** Status and message of a redemption or OTP call. */
public class RedemptionResponse {
	/**
	 * There are no setters, so status and message are filled only from the reply.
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
