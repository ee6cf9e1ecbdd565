/*
 * Mutable holder pairing an int calTypeId with a calTypeName string, read and written only through
 * its getters and setters.
 */
package com.eltedex.bzn.login.dto;

public class CallType {
	private int calTypeId;
	private String calTypeName;

	public int getCalTypeId() {
		return calTypeId;
	}

	public void setCalTypeId(int calTypeId) {
		this.calTypeId = calTypeId;
	}

	public String getCalTypeName() {
		return calTypeName;
	}

	public void setCalTypeName(String calTypeName) {
		this.calTypeName = calTypeName;
	}

}
