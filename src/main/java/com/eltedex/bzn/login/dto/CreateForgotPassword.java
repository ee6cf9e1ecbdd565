/*
 * Mutable holder of an int business id and a login number string, set and read through getters and
 * setters with no checks.
 */
package com.eltedex.bzn.login.dto;

public class CreateForgotPassword {
	/**
	 * Primitive int, so it reads 0 until set, never null.
	 */
	private int businessId;
	private String loginNumber;

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public String getLoginNumber() {
		return loginNumber;
	}

	public void setLoginNumber(String loginNumber) {
		this.loginNumber = loginNumber;
	}

}
