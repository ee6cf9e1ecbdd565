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
	private String type;
	private String printOnReceipt;
	private String remarks;
	private int userId;
	private ArrayList<PaymentMode> paymentBreakup;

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

	public int getMxm_id() {
		return mxm_id;
	}

	public void setMxm_id(int mxm_id) {
		this.mxm_id = mxm_id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPrintOnReceipt() {
		return printOnReceipt;
	}

	public void setPrintOnReceipt(String printOnReceipt) {
		this.printOnReceipt = printOnReceipt;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public ArrayList<PaymentMode> getPaymentBreakup() {
		return paymentBreakup;
	}

	public void setPaymentBreakup(ArrayList<PaymentMode> paymentBreakup) {
		this.paymentBreakup = paymentBreakup;
	}

}
