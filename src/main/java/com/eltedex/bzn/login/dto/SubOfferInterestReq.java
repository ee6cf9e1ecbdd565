/*
 * Carries an int business id with option and popupType strings; each field is independent and is
 * read or written only through its own getter and setter.
 */
package com.eltedex.bzn.login.dto;

public class SubOfferInterestReq {
	/**
	 * Primitive int, so it reads 0 until set rather than null.
	 */
	private int businessId;
	private String option;
	private String popupType;



	public String getPopupType() {
		return popupType;
	}

	public void setPopupType(String popupType) {
		this.popupType = popupType;
	}

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

}
