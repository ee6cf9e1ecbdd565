package com.eltedex.bzn.ordersummery.dto;

/** Reply of checkCoupon: status, message and the discount the coupon gives. */
public class CouponResponse {
	private String status;
	private String message;
	private Discount discount_arr;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Discount getDiscount_arr() {
		return discount_arr;
	}

	public void setDiscount_arr(Discount discount_arr) {
		this.discount_arr = discount_arr;
	}
}
