package com.eltedex.bzn.reports.dto;

/** One loyalty stage: stage number, number of customers in it and its discount text. */
public class Loyalty {
	private int stage;
	private int customers;
	private String discount;

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public int getCustomers() {
		return customers;
	}

	public void setCustomers(int customers) {
		this.customers = customers;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

}
