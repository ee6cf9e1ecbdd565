/*
 * Holds an executive's id and password plus a numeric business id through plain getters and
 * setters, with no checks on any value.
 */
package com.eltedex.bzn.whitelistimage.dto;

public class GetImageList {
	private String executive_password;
	private String executive_id;
	/**
	 * Unlike executive_id, this id is an int.
	 */
	private int business_id;

	public int getBusiness_id() {
		return business_id;
	}

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public String getExecutive_id() {
		return executive_id;
	}

	public void setExecutive_id(String executive_id) {
		this.executive_id = executive_id;
	}

	public String getExecutive_password() {
		return executive_password;
	}

	public void setExecutive_password(String executive_password) {
		this.executive_password = executive_password;
	}
}
