package com.eltedex.bzn.payments.dto;

/** Request of getPaymentDetails: business, executive and the payment type whose entries are listed. */
public class GetPaymentDetailRequest {
	private int businessId;
	/**
	 * This stays 0 until set. type stays null until setType is called.
	 */
	private int executiveId;
	private String type;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setExecutiveId(int executiveId) {
		this.executiveId = executiveId;
	}

	public void setType(String type) {
		this.type = type;
	}

}
