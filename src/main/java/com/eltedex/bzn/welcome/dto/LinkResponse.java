/*
 * Read-only status and message holder; both stay null unless filled from outside the class.
 */
package com.eltedex.bzn.welcome.dto;

/** Status and message of generateFBLink/generateEpageLink. */
public class LinkResponse {
	private String status;
	private String message;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
