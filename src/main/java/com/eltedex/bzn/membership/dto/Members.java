/*
 * Describes one member entry: registration date, customer id and name, mobile, card number and the
 * mxc_id, memberShipId and mxm_id keys, each behind a plain getter and setter. Nothing is parsed
 * or checked, so the date and the mobile stay exactly the strings they were given.
 */
package com.eltedex.bzn.membership.dto;

public class Members {
	
	/**
	 * Kept as text, so its format is whatever the caller passed to the setter.
	 */
	private String dateRegistered;
	private int customerId;
	private String customerName;
	private String mobile;
	private String mxc_id;
	private int memberShipId;
	private String cardNo;
	private int mxm_id;

	public int getMxm_id() {
		return mxm_id;
	}

	public void setMxm_id(int mxm_id) {
		this.mxm_id = mxm_id;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public int getMemberShipId() {
		return memberShipId;
	}

	public void setMemberShipId(int memberShipId) {
		this.memberShipId = memberShipId;
	}

	public String getMxc_id() {
		return mxc_id;
	}

	public void setMxc_id(String mxc_id) {
		this.mxc_id = mxc_id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getDateRegistered() {
		return dateRegistered;
	}

	public void setDateRegistered(String dateRegistered) {
		this.dateRegistered = dateRegistered;
	}
}
