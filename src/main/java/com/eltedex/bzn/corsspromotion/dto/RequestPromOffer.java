/*
 * Holds the business id and offer text that the cross-promotion screen turns into JSON for the
 * offer-creation call.
 */
package com.eltedex.bzn.corsspromotion.dto;

public class RequestPromOffer {
	
	private int businessId;
	private String offerText;
	
	 
	 public int getBusinessId() {
		return businessId;
	}
	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}
	public String getOfferText() {
		return offerText;
	}
	public void setOfferText(String offerText) {
		this.offerText = offerText;
	}
}
