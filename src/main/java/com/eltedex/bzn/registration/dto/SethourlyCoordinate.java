package com.eltedex.bzn.registration.dto;

/** Body of setHourlyLocation: business and executive ids and the location. */
public class SethourlyCoordinate {
	private int businessId;
	private int executiveId;
	/**
	 * lat and lng default to 0 when never set, which is a real position rather than an absent one.
	 */
	private double lat;
	private double lng;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setExecutiveId(int executiveId) {
		this.executiveId = executiveId;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
