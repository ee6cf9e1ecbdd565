package com.eltedex.bzn.payments.dto;

/** One payment entry: package/offer name, amount, customer, dates and payout, with the ids used to build its invoice URL. */
public class Packages {
	/**
	 * id, mem_id and customer_id build the invoice URL. Each reads 0 when absent, which cannot be
	 * told from a real id 0.
	 */
	private int id;
	private int mem_id;
	private int customer_id;
	private String type;
	private String oname;
	/**
	 * Amounts and dates are unparsed text. Convert them before arithmetic or sorting.
	 */
	private String payment;
	private String cname;
	private String mobile;
	private String date;
	private String payout_amount;
	private String payout_date;

	public int getId() {
		return id;
	}

	public int getMem_id() {
		return mem_id;
	}

	public int getCustomer_id() {
		return customer_id;
	}

	public String getType() {
		return type;
	}

	public String getOname() {
		return oname;
	}

	public String getPayment() {
		return payment;
	}

	public String getCname() {
		return cname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getDate() {
		return date;
	}

	public String getPayout_amount() {
		return payout_amount;
	}

	public String getPayout_date() {
		return payout_date;
	}

}
