/*
 * Builds the body of a coupon to create. Callers fill it through setters only, since the class
 * exposes no getters, and the object is then read as a whole. discount is a double, while the
 * usage limits are Strings and logged and status are ints.
 */
package com.eltedex.bzn.ordersummery.dto;

import java.util.ArrayList;

/** OpenCart coupon created for a discounted order (type "F" fixed amount; dates "yyyy-MM-dd"). */
public class CreateCoupon {
	private String code;
	private String name;
	private String type;
	private double discount;
	private int logged;
	private String shipping;
	private int status;
	/**
	 * Both dates are plain strings, so nothing here checks their format or that the start comes
	 * before the end.
	 */
	private String date_start;
	private String date_end;
	private String uses_total;
	private String uses_customer;
	/**
	 * The category and product id lists are stored by reference as given, so later changes the
	 * caller makes to those lists show up in this object.
	 */
	private ArrayList<Integer> coupon_category;
	private ArrayList<Integer> coupon_product;

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public void setLogged(int logged) {
		this.logged = logged;
	}

	public void setShipping(String shipping) {
		this.shipping = shipping;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDate_start(String date_start) {
		this.date_start = date_start;
	}

	public void setDate_end(String date_end) {
		this.date_end = date_end;
	}

	public void setUses_total(String uses_total) {
		this.uses_total = uses_total;
	}

	public void setUses_customer(String uses_customer) {
		this.uses_customer = uses_customer;
	}

	public void setCoupon_category(ArrayList<Integer> coupon_category) {
		this.coupon_category = coupon_category;
	}

	public void setCoupon_product(ArrayList<Integer> coupon_product) {
		this.coupon_product = coupon_product;
	}
}
