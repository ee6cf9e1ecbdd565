/*
 * Describes one nearby business as a read-only record with getters only, so its values come from
 * deserializing a reply. Latitude and longitude are doubles, so a missing coordinate reads as 0.0
 * rather than null, unlike the String fields.
 */
package com.eltedex.bzn.corsspromotion.dto;

/** One nearby business offered for cross-promotion: id, name, category, area, customer count and location. */
public class AssociateList {
	private int businessId;
	private String businessName;
	private String businessCategory;
	private String businessArea;
	private String totalCustomers;
	private double businessLat;
	private double businessLong;

	public int getBusinessId() {
		return businessId;
	}

	public String getBusinessName() {
		return businessName;
	}

	public String getBusinessCategory() {
		return businessCategory;
	}

	public String getBusinessArea() {
		return businessArea;
	}

	public String getTotalCustomers() {
		return totalCustomers;
	}

	public double getBusinessLat() {
		return businessLat;
	}

	public double getBusinessLong() {
		return businessLong;
	}
}
