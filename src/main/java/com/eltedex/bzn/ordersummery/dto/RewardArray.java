/*
 * Describes one reward entry that can be built in memory through setters. Six fields (name,
 * amount, offer_type, loyalty_type, loyalty_id and mxc_id) have setters but no getters, so they
 * can be written here but never read back through this class. The remaining fields can be both set
 * and read.
 */
package com.eltedex.bzn.ordersummery.dto;

import com.eltedex.bzn.registration.dto.Services;
import java.util.ArrayList;

/** One reward the customer can apply to an order (type "loyalty", "offer"/"order" or "membership"); also sent as excl_offer of the order. */
public class RewardArray {
	private String type;
	private String description;
	private String name;
	/**
	 * amount is a String, so any number is kept as text, and nothing here parses or checks it.
	 */
	private String amount;
	/**
	 * The int ids default to 0 when never set, so an unset id cannot be told apart from an id of
	 * 0.
	 */
	private int offer_id;
	private String offer_type;
	private int stage_id;
	private String loyalty_type;
	private int loyalty_id;
	private int mem_id;
	private int mxc_id;
	private String mem_ser;
	/**
	 * setServices stores the given list by reference, and getServices returns that same list, so
	 * edits made through either side change this entry.
	 */
	private ArrayList<Services> services;
	/**
	 * discount_arr uses the same Discount type that CouponResponse returns from a coupon check.
	 */
	private Discount discount_arr;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public int getOffer_id() {
		return offer_id;
	}

	public void setOffer_id(int offer_id) {
		this.offer_id = offer_id;
	}

	public void setOffer_type(String offer_type) {
		this.offer_type = offer_type;
	}

	public int getStage_id() {
		return stage_id;
	}

	public void setStage_id(int stage_id) {
		this.stage_id = stage_id;
	}

	public void setLoyalty_type(String loyalty_type) {
		this.loyalty_type = loyalty_type;
	}

	public void setLoyalty_id(int loyalty_id) {
		this.loyalty_id = loyalty_id;
	}

	public int getMem_id() {
		return mem_id;
	}

	public void setMem_id(int mem_id) {
		this.mem_id = mem_id;
	}

	public void setMxc_id(int mxc_id) {
		this.mxc_id = mxc_id;
	}

	public String getMem_ser() {
		return mem_ser;
	}

	public void setMem_ser(String mem_ser) {
		this.mem_ser = mem_ser;
	}

	public ArrayList<Services> getServices() {
		return services;
	}

	public void setServices(ArrayList<Services> services) {
		this.services = services;
	}

	public Discount getDiscount_arr() {
		return discount_arr;
	}

	public void setDiscount_arr(Discount discount_arr) {
		this.discount_arr = discount_arr;
	}
}
