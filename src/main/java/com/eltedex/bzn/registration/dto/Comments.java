package com.eltedex.bzn.registration.dto;

/** One visit in the customer comment log: date, amount, balance, source, comment, attending user and bill image. */
public class Comments {
	private String visitDate;
	/**
	 * Amount and balance are text, so parse them before arithmetic.
	 */
	private String amount;
	private String balance;
	private String source;
	private String comment;
	private String attendedBy;
	/**
	 * This is null unless filled in. Check it before loading the bill image.
	 */
	private String imageUrl;

	public String getVisitDate() {
		return visitDate;
	}

	public String getAmount() {
		return amount;
	}

	public String getBalance() {
		return balance;
	}

	public String getSource() {
		return source;
	}

	public String getComment() {
		return comment;
	}

	public String getAttendedBy() {
		return attendedBy;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
