package com.eltedex.bzn.reports.dto;

/** One loyalty stage: stage number, number of customers in it and its discount text. */
public class Loyalty {
	private int stage;
	private int customers;
	/**
	 * The discount is kept as the text that was sent; nothing here parses it as a number.
	 */
	private String discount;

	public int getStage() {
		return stage;
	}

	public int getCustomers() {
		return customers;
	}

	public String getDiscount() {
		return discount;
	}

}
