package com.eltedex.bzn.myaccount.dto;

import java.util.ArrayList;

/** Reply of myInvoices: the invoices of the business. */
public class MyInvoiceResponse {
	/**
	 * This has no initializer or setter, so it stays null unless filled in. Check it before
	 * iterating.
	 */
	private ArrayList<Myinvoices> myInvoice;

	public ArrayList<Myinvoices> getMyInvoice() {
		return myInvoice;
	}
}
