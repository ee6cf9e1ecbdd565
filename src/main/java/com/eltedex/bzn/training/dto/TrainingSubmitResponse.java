/*
 * Read-only holder with no setters; both fields stay null unless filled from outside the class.
 */
package com.eltedex.bzn.training.dto;

/** Status and message of submitTrainingForm. */
public class TrainingSubmitResponse {
	private String status;
	private String message;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
