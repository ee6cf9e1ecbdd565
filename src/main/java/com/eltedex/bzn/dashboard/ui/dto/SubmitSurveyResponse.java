package com.eltedex.bzn.dashboard.ui.dto;

/** Status and message of submitSurvey. */
public class SubmitSurveyResponse {
	/**
	 * Both fields have getters only and are never set here.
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
