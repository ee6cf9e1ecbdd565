package com.eltedex.bzn.whitelistimage.dto;

/** Reply of createWhitelistImageRecord: status and message. */
public class SetImageListResponse {
	/**
	 * Field names are the JSON keys that Gson binds by name.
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
