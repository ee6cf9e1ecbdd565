package com.eltedex.bzn.payments.dto;

/** Total amount received for one payment type. */
public class Payments {
	private String type;
	private String amount;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

}
