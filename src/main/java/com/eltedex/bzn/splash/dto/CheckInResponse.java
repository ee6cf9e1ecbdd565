package com.eltedex.bzn.splash.dto;

/** Reply of userCheckIn: only its status is read. */
public class CheckInResponse {
	/**
	 * Compared as text; null when the reply carries no status.
	 */
	private String status;

	public String getStatus() {
		return status;
	}
}
