/*
 * Read-only holder of a status and a message; neither has a setter, so both stay null until filled
 * from outside.
 */
package com.eltedex.bzn.welcome.dto;

/** Status and message of updateWelcomeInfo/createSpecialAnn. */
public class WelcomeUpdateResponse {
	private String status;
	private String message;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
