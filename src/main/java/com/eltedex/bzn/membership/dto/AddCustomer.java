/*
 * Request filled one field at a time through twelve setters. It has no getters and does no checks,
 * and anything left unset stays 0 or null.
 */
package com.eltedex.bzn.membership.dto;

import com.eltedex.bzn.registration.dto.PaymentMode;

import java.util.ArrayList;

/** Request of addCustomerToMembership/addCustomerInMembership: the customer, the membership (new, topup or update), card, user, remarks and payment split. */
public class AddCustomer {
	private int businessId;
	private int memberShipId;
	private int mxm_id;
	private String mobile;
	private String email;
	private String name;
	private String cardNo;
	/**
	 * type and printOnReceipt are free strings. No value is checked, so a misspelt action or flag
	 * passes through unchanged.
	 */
	private String type;
	private String printOnReceipt;
	private String remarks;
	private int userId;
	/**
	 * The payment split is stored as the given list, not a copy, so later edits to that list
	 * change this request. The class does not sum or check its parts.
	 */
	private ArrayList<PaymentMode> paymentBreakup;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setMemberShipId(int memberShipId) {
		this.memberShipId = memberShipId;
	}

	public void setMxm_id(int mxm_id) {
		this.mxm_id = mxm_id;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPrintOnReceipt(String printOnReceipt) {
		this.printOnReceipt = printOnReceipt;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setPaymentBreakup(ArrayList<PaymentMode> paymentBreakup) {
		this.paymentBreakup = paymentBreakup;
	}

}
