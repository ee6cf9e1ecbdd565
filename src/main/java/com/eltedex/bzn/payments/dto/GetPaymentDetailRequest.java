package com.eltedex.bzn.payments.dto;

/** Request of getPaymentDetails: business, executive and the payment type whose entries are listed. */
public class GetPaymentDetailRequest {
	private int businessId;
	private int executiveId;
	private String type;

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public int getExecutiveId() {
		return executiveId;
	}

	public void setExecutiveId(int executiveId) {
		this.executiveId = executiveId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
