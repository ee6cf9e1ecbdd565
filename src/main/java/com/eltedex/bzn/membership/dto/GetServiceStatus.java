/*
 * Bundles a customer, business and membership id as ints with two string keys, mxc_id and mxmId,
 * behind plain accessors; the ints default to 0 and the strings to null when a setter is skipped.
 */
package com.eltedex.bzn.membership.dto;

public class GetServiceStatus {

	private int customerId;
	private int businessId;
	private int memberShipId;
	private String mxc_id;
	/**
	 * Unlike the int mxm_id fields elsewhere in this package, this key is held as a String.
	 */
	private String mxmId;

	public String getMxmId() {
		return mxmId;
	}

	public void setMxmId(String mxmId) {
		this.mxmId = mxmId;
	}

	public String getMxc_id() {
		return mxc_id;
	}

	public void setMxc_id(String mxc_id) {
		this.mxc_id = mxc_id;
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
	public int getCustomerId() {
		return customerId;
	}
	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}
}
