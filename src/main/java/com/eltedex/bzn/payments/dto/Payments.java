package com.eltedex.bzn.payments.dto;

/** Total amount received for one payment type. */
public class Payments {
	private String type;
	/**
	 * The amount is text, so parse it before adding totals together.
	 */
	private String amount;

	public String getType() {
		return type;
	}

	public String getAmount() {
		return amount;
	}

}
