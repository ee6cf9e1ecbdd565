package com.eltedex.bzn.splash.dto;

/** Reply of checkVersion: status and the latest app version code. */
public class VersionResponse {
	private String status;
	/**
	 * Stays 0 when the reply has no versionNumber.
	 */
	private int versionNumber;

	public String getStatus() {
		return status;
	}

	public int getVersionNumber() {
		return versionNumber;
	}
}
