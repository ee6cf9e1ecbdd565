package com.eltedex.bzn.otp.dto;

/** Reply of the OTP calls: status, message, the auth token and the business id for the request headers. */
public class OTPResponse {
	private String status;
	private String message;
	/**
	 * The token and business id feed the request headers. businessId reads 0 when absent.
	 */
	private String authToken;
	private int businessId;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getAuthToken() {
		return authToken;
	}

	public int getBusinessId() {
		return businessId;
	}
}
