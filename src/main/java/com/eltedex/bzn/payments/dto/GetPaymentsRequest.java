/*
 * Holds a business id and an executive id as plain int fields with getters and setters; both stay
 * zero until set.
 */
package com.eltedex.bzn.payments.dto;

public class GetPaymentsRequest {
	
	private int businessId;
	private int executiveId;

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
	
}
