/*
 * Write-only holder for a check-in. Fields are filled through setters and none can be read back
 * here, so a field that is never set keeps 0, 0.0 or null.
 */
package com.eltedex.bzn.splash.dto;

/** Body of userCheckIn: business, executive and role ids, location and checkin/checkout type. */
public class CheckInRequest {
	private int businessId;
	private int executiveId;
	private int executiveRole;
	private double lat;
	private double lang;
	private String type;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setExecutiveId(int executiveId) {
		this.executiveId = executiveId;
	}

	public void setExecutiveRole(int executiveRole) {
		this.executiveRole = executiveRole;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLang(double lang) {
		this.lang = lang;
	}

	public void setType(String type) {
		this.type = type;
	}
}
