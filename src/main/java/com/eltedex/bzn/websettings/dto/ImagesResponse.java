package com.eltedex.bzn.websettings.dto;

import java.util.ArrayList;

/** Reply of getImages: status, message and the images of the asked type. */
public class ImagesResponse {
	private String status;
	private String message;
	private ArrayList<Images> images;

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

	public ArrayList<Images> getImages() {
		return images;
	}

	public void setImages(ArrayList<Images> images) {
		this.images = images;
	}
}
