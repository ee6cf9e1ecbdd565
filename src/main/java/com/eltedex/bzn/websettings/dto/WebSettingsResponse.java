package com.eltedex.bzn.websettings.dto;

/** Reply of getWebSettingsDetails / updateWebSettings: status, message and the current settings (workingDays holds three-letter day names). */
public class WebSettingsResponse {
	private String status;
	private String message;
	private String fromTime;
	private String toTime;
	private String metaKeywords;
	private String metaDescripton;
	private String description;
	private String logo_image;
	private String workingDays;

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

	public String getFromTime() {
		return fromTime;
	}

	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}

	public String getToTime() {
		return toTime;
	}

	public void setToTime(String toTime) {
		this.toTime = toTime;
	}

	public String getMetaKeywords() {
		return metaKeywords;
	}

	public void setMetaKeywords(String metaKeywords) {
		this.metaKeywords = metaKeywords;
	}

	public String getMetaDescripton() {
		return metaDescripton;
	}

	public void setMetaDescripton(String metaDescripton) {
		this.metaDescripton = metaDescripton;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLogo_image() {
		return logo_image;
	}

	public void setLogo_image(String logo_image) {
		this.logo_image = logo_image;
	}

	public String getWorkingDays() {
		return workingDays;
	}

	public void setWorkingDays(String workingDays) {
		this.workingDays = workingDays;
	}
}
