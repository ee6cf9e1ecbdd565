package com.eltedex.bzn.registration.dto;

/** Body of the mark-as-popular product call: business, product and the popular flag. */
public class RequestFavorite {
	private int businessId;
	private int productId;
	/**
	 * tagPopular is text, not a boolean, so whatever flag value is set goes out unchanged.
	 */
	private String tagPopular;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setTagPopular(String tagPopular) {
		this.tagPopular = tagPopular;
	}
}
