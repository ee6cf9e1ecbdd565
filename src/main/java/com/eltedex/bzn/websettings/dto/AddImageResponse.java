package com.eltedex.bzn.websettings.dto;

/** Reply of addImage: status, message and the id the server gave the new image. */
public class AddImageResponse {
	private String status;
	private String message;
	private int imageId;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
}
