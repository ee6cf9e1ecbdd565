package com.eltedex.bzn.corsspromotion.dto;

/** Body of associateBusiness: the business, one associated business id and the association status. */
public class RequestAssociateBusiness {
	/**
	 * Carries a single associated business id, so each association needs its own request. A null
	 * associationStatus is left out of the JSON.
	 */
	private int businessId;
	private int associateBusinessId;
	private String associationStatus;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setAssociateBusinessId(int associateBusinessId) {
		this.associateBusinessId = associateBusinessId;
	}

	public void setAssociationStatus(String associationStatus) {
		this.associationStatus = associationStatus;
	}
}
