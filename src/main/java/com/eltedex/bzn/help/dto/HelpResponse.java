package com.eltedex.bzn.help.dto;

/** Status and message of the help ticket (submitFeedback) call. */
public class HelpResponse {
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
