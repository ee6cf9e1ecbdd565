/*
 * Holds a business id and an executive id as ints behind plain getters and setters; unset values
 * read as 0.
 */
package com.eltedex.bzn.membership.dto;

public class GetSingeOffers {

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
