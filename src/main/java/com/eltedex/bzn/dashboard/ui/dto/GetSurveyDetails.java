/*
 * Mutable holder for three ints, a business id, an executive id and an app version, with only
 * getters and setters; each is zero until set.
 */
package com.eltedex.bzn.dashboard.ui.dto;

public class GetSurveyDetails {
	private int businessId;
	private int executiveId;
	private int appVersion;

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public int getExecutiveId() {
		return executiveId;
	}

	public void setExecutiveId(int executiveId) {
		this.executiveId = executiveId;
	}

	public int getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(int appVersion) {
		this.appVersion = appVersion;
	}

}
