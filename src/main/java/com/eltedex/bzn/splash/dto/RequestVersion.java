/*
 * Bean carrying one string, sendVersion, which is set and read with no checks.
 */
package com.eltedex.bzn.splash.dto;

public class RequestVersion {
	private String sendVersion;
	public String getSendVersion() {
		return sendVersion;
	}

	public void setSendVersion(String sendVersion) {
		this.sendVersion = sendVersion;
	}
}
