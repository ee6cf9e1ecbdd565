package com.eltedex.bzn.membership.dto;

/** Request for the customers who bought one offer of a business. */
public class GetOffersCustomers {
	/**
	 * Write-only request, with both ids set before sending.
	 */
	private int businessId;
	private int offerId;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setOfferId(int offerId) {
		this.offerId = offerId;
	}

}
