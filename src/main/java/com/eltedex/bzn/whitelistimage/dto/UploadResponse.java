package com.eltedex.bzn.whitelistimage.dto;

/** Reply of an image upload; only status ("success") is read. */
public class UploadResponse {
	/**
	 * The name must stay "status", the key that Gson binds.
	 */
	private String status;

	public String getStatus() {
		return status;
	}
}
