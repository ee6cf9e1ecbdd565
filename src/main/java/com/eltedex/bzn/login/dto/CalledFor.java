/*
 * Mutable holder pairing an int callforId with a callforName string, read and written only through
 * its getters and setters.
 */
package com.eltedex.bzn.login.dto;

public class CalledFor {
	private int callforId;
	private String callforName;

	public int getCallforId() {
		return callforId;
	}

	public void setCallforId(int callforId) {
		this.callforId = callforId;
	}

	public String getCallforName() {
		return callforName;
	}

	public void setCallforName(String callforName) {
		this.callforName = callforName;
	}

}
