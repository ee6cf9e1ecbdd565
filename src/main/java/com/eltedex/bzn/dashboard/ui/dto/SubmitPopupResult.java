/*
 * Mutable holder for a business id plus two strings naming a popup type and the button clicked; it
 * has only getters and setters, and the strings are null until set.
 */
package com.eltedex.bzn.dashboard.ui.dto;

public class SubmitPopupResult {
	private int businessId;
	private String popupType;
	private String buttonClicked;

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public String getPopupType() {
		return popupType;
	}

	public void setPopupType(String popupType) {
		this.popupType = popupType;
	}

	public String getButtonClicked() {
		return buttonClicked;
	}

	public void setButtonClicked(String buttonClicked) {
		this.buttonClicked = buttonClicked;
	}

}
