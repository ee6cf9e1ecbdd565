/*
 * Describes one membership package: its dates, price, name, service count and service amount,
 * customer count, wallet money, MRP, discount terms, mxm_id, card number and an is_addMember flag.
 * Each field has a plain getter and setter with no conversion or checks.
 */
package com.eltedex.bzn.membership.dto;

public class Packages {
	
	private String dateCreated;
	private String validTill;
	/**
	 * The amount is kept as a String, while walletMoney and mrp are doubles; a caller comparing
	 * them must convert the string first.
	 */
	private String amount;
	private int id;
	private String name;
	/**
	 * services is an int count, but servicesAmount beside it is text.
	 */
	private int services;
	private String servicesAmount;
	private int customers;
	/**
	 * Both doubles default to 0.0, so an unset value cannot be told apart from a real zero.
	 */
	private double walletMoney;
	private double mrp;
	private String discountValue;
	private String discountIn;
	private int mxm_id;
	private String cardNo;
	/**
	 * Stored as a string; the class gives no meaning to its values.
	 */
	private String is_addMember;

	public String getIs_addMember() {
		return is_addMember;
	}

	public void setIs_addMember(String is_addMember) {
		this.is_addMember = is_addMember;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public int getMxm_id() {
		return mxm_id;
	}

	public void setMxm_id(int mxm_id) {
		this.mxm_id = mxm_id;
	}

	public double getMrp() {
		return mrp;
	}

	public void setMrp(double mrp) {
		this.mrp = mrp;
	}

	public String getDiscountIn() {
		return discountIn;
	}

	public void setDiscountIn(String discountIn) {
		this.discountIn = discountIn;
	}

	public String getDiscountValue() {
		return discountValue;
	}

	public void setDiscountValue(String discountValue) {
		this.discountValue = discountValue;
	}

	public double getWalletMoney() {
		return walletMoney;
	}

	public void setWalletMoney(double walletMoney) {
		this.walletMoney = walletMoney;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public int getServices() {
		return services;
	}

	public void setServices(int services) {
		this.services = services;
	}

	public String getServicesAmount() {
		return servicesAmount;
	}

	public void setServicesAmount(String servicesAmount) {
		this.servicesAmount = servicesAmount;
	}

	public String getValidTill() {
		return validTill;
	}

	public void setValidTill(String validTill) {
		this.validTill = validTill;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}


	public int getCustomers() {
		return customers;
	}

	public void setCustomers(int customers) {
		this.customers = customers;
	}
}
