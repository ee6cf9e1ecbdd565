package com.eltedex.bzn.corsspromotion.dto;

/** Status and message of a cross-promotion call (offer creation). */
public class ValidateResponse {
	/**
	 * Both stay null when the reply lacks them, so compare status null-safely.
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
