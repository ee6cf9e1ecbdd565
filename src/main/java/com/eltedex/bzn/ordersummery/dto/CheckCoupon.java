package com.eltedex.bzn.ordersummery.dto;

/** Request of checkCoupon: business, customer number, coupon code and customer type. */
public class CheckCoupon {
	private int businessId;
	/**
	 * The customer number is text, so leading zeros and a plus sign are kept.
	 */
	private String customerNumber;
	private String couponCode;
	/**
	 * The customer type stays null unless setType is called.
	 */
	private String type;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setType(String type) {
		this.type = type;
	}
}
