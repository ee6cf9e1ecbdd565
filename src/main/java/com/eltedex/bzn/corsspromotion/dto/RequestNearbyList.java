/*
 * Carries what a nearby-business search sends; it has setters only and is read through
 * serialization. Unset ids stay 0 and unset coordinates stay 0.0.
 */
package com.eltedex.bzn.corsspromotion.dto;

/** Body of getNearByBznList: the business, its category and its location. */
public class RequestNearbyList {
	private int businessId;
	private int businessCategory;
	private double businessLat;
	private double businessLong;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setBusinessCategory(int businessCategory) {
		this.businessCategory = businessCategory;
	}

	public void setBusinessLat(double businessLat) {
		this.businessLat = businessLat;
	}

	public void setBusinessLong(double businessLong) {
		this.businessLong = businessLong;
	}
}
