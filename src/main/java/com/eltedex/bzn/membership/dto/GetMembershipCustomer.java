/*
 * Carries three int keys, businessId, memberShipId and mxm_id, through plain getters and setters
 * with no checks, so any field left unset reads as 0.
 */
package com.eltedex.bzn.membership.dto;

public class GetMembershipCustomer {

	private int businessId;
	private int memberShipId;
	private int mxm_id;
	
	public int getMxm_id() {
		return mxm_id;
	}
	public void setMxm_id(int mxm_id) {
		this.mxm_id = mxm_id;
	}
	public int getBusinessId() {
		return businessId;
	}
	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}
	public int getMemberShipId() {
		return memberShipId;
	}
	public void setMemberShipId(int memberShipId) {
		this.memberShipId = memberShipId;
	}
}
