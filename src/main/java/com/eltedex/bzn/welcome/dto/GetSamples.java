package com.eltedex.bzn.welcome.dto;

/** Body of getSamples: the business and which samples to get. */
public class GetSamples {
	private int businessId;
	/**
	 * Names which samples to return; sent under the key get.
	 */
	private String get;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setGet(String get) {
		this.get = get;
	}
}
