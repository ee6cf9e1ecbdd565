package com.eltedex.bzn.registration.dto;

/** Reply of the whitelist call: status, and the whitelist id in message. */
public class WhitelistResponse {
	private String status;
	/**
	 * message holds the whitelist id, so it is meant to be read as an id, not shown to the user.
	 */
	private String message;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
