package com.eltedex.bzn.invoice.dto;

/** One invoice row of the invoice list: customer contact, bill amount and date, payment type and bill image URL. */
public class Invoices {
	private String name;
	private String email;
	private String phoneNumber;
	/**
	 * Amount and date are raw strings from the reply and are not parsed here.
	 */
	private String billAmount;
	private String billDate;
	private String paymentType;
	/**
	 * Null unless the reply sets an image for this bill.
	 */
	private String imageUrl;

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getBillAmount() {
		return billAmount;
	}

	public String getBillDate() {
		return billDate;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public String getImageUrl() {
		return imageUrl;
	}

}
