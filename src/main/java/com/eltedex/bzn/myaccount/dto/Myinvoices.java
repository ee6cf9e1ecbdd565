package com.eltedex.bzn.myaccount.dto;

/** One invoice of the business: the link to open it. */
public class Myinvoices {
	/**
	 * This is the only value held per invoice. It is null unless filled in, so check it before
	 * opening the link.
	 */
	private String invoiceLink;

	public String getInvoiceLink() {
		return invoiceLink;
	}
}
