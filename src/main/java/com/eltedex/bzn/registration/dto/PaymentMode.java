package com.eltedex.bzn.registration.dto;

/** One payment mode of a bill: id, name and amount paid with it. */
public class PaymentMode {
	/**
	 * All three fields are text, amount and payment_id included, so summing over modes needs
	 * parsing.
	 */
	private String payment_id;
	private String payment_name;
	private String amount;

	public String getPayment_id() {
		return payment_id;
	}

	public void setPayment_id(String payment_id) {
		this.payment_id = payment_id;
	}

	public String getPayment_name() {
		return payment_name;
	}

	public void setPayment_name(String payment_name) {
		this.payment_name = payment_name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
