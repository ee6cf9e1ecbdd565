package com.eltedex.bzn.invoice.dto;

import java.util.ArrayList;

/** Reply of getUnpaidInvoices: status, message and the unpaid invoices. */
public class UnpaidInvoiceResponse {
	private String status;
	private String message;
	/**
	 * Null until filled from the reply; check status before reading the list.
	 */
	private ArrayList<UnpaidInvoices> invoices;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<UnpaidInvoices> getInvoices() {
		return invoices;
	}

}
