/*
 * Carries the fields of a createWhitelistImageRecord request. SynchMultiImageProcess fills it and
 * sets imageId and whitelistimage_name to the same file name. It then serializes it to JSON for
 * the SOAP call.
 */
package com.eltedex.bzn.whitelistimage.dto;

public class SetImageListRequest {
	private String executive_id,whitelistimage_name,imageId;
	/**
	 * business_id is an int while executive_id is text. The caller converts the executive id with
	 * String.valueOf.
	 */
	private int business_id;
	public String getWhitelistimage_name() {
		return whitelistimage_name;
	}

	public void setWhitelistimage_name(String whitelistimage_name) {
		this.whitelistimage_name = whitelistimage_name;
	}

	public String getExecutive_id() {
		return executive_id;
	}

	public void setExecutive_id(String executive_id) {
		this.executive_id = executive_id;
	}

	public int getBusiness_id() {
		return business_id;
	}

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

}
