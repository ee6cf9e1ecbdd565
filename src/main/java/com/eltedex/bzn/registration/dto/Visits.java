package com.eltedex.bzn.registration.dto;

/** One visit (invoice) of a customer: date, visit number, amount, balance, source, store, comment and invoice link. */
public class Visits {
	/**
	 * Every field is text, amounts, balance and date included, so each must be parsed before any
	 * sum, comparison or sort.
	 */
	private String visitDate;
	private String visit;
	private String amount;
	private String balance;
	private String source;
	private String store;
	private String comment;
	private String invoiceUrl;

	public String getVisitDate() {
		return visitDate;
	}

	public String getVisit() {
		return visit;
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

	public String getStore() {
		return store;
	}

	public String getComment() {
		return comment;
	}

	public String getInvoiceUrl() {
		return invoiceUrl;
	}
}
