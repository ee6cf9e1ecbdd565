package com.eltedex.bzn.ordersummery.dto;

/** Reply of checkCoupon: status, message and the discount the coupon gives. */
public class CouponResponse {
	private String status;
	private String message;
	/**
	 * This is null unless filled in. Read it only after checking status.
	 */
	private Discount discount_arr;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public Discount getDiscount_arr() {
		return discount_arr;
	}
}
