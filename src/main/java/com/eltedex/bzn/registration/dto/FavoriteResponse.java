package com.eltedex.bzn.registration.dto;

/** Status and message of the mark-as-popular product call. */
public class FavoriteResponse {
	/**
	 * There are no setters, so both fields are only ever filled from the reply.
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
