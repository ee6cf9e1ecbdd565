package com.eltedex.bzn.websettings.dto;

/** Request of addImage: business, image file name and image type ("banner", "gallery", "menu"). */
public class AddImageRequest {
	private int businessId;
	private String imageName;
	private String imageType;

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImageType() {
		return imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}
}
