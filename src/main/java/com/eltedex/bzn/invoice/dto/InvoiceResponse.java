package com.eltedex.bzn.invoice.dto;

import java.util.ArrayList;

/** Reply of getInvoiceList: status, message and the invoices. */
public class InvoiceResponse {
	private String status;
	private String message;
	/**
	 * Null until filled from the reply; check status before iterating.
	 */
	private ArrayList<Invoices> invoices;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<Invoices> getInvoices() {
		return invoices;
	}

}
