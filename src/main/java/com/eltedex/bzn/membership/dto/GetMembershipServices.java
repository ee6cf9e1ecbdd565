/*
 * Holds businessId, memberShipId and mxm_id as ints behind plain accessors, with the same shape as
 * GetMembershipCustomer; nothing is validated and unset fields read as 0.
 */
package com.eltedex.bzn.membership.dto;

public class GetMembershipServices {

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
