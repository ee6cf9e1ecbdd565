package com.eltedex.bzn.registration.dto;

/** Body of the visit (invoice) history call: business, customer and executive role. */
public class RequestVisitHistory {
	/**
	 * Unlike the other bodies, the ids here are strings, and executive_role is snake case beside
	 * camel-case names.
	 */
	private String businessId;
	private String customerId;
	private String executive_role;

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setExecutive_role(String executive_role) {
		this.executive_role = executive_role;
	}
}
