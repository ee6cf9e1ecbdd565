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
	private String date_start;
	private String date_end;
	private String uses_total;
	private String uses_customer;
	private ArrayList<Integer> coupon_category;
	private ArrayList<Integer> coupon_product;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public int getLogged() {
		return logged;
	}

	public void setLogged(int logged) {
		this.logged = logged;
	}

	public String getShipping() {
		return shipping;
	}

	public void setShipping(String shipping) {
		this.shipping = shipping;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDate_start() {
		return date_start;
	}

	public void setDate_start(String date_start) {
		this.date_start = date_start;
	}

	public String getDate_end() {
		return date_end;
	}

	public void setDate_end(String date_end) {
		this.date_end = date_end;
	}

	public String getUses_total() {
		return uses_total;
	}

	public void setUses_total(String uses_total) {
		this.uses_total = uses_total;
	}

	public String getUses_customer() {
		return uses_customer;
	}

	public void setUses_customer(String uses_customer) {
		this.uses_customer = uses_customer;
	}

	public ArrayList<Integer> getCoupon_category() {
		return coupon_category;
	}

	public void setCoupon_category(ArrayList<Integer> coupon_category) {
		this.coupon_category = coupon_category;
	}

	public ArrayList<Integer> getCoupon_product() {
		return coupon_product;
	}

	public void setCoupon_product(ArrayList<Integer> coupon_product) {
		this.coupon_product = coupon_product;
	}
}
