package com.eltedex.bzn.invoice.dto;

import java.util.ArrayList;

/** Reply of getUnpaidInvoices: status, message and the unpaid invoices. */
public class UnpaidInvoiceResponse {
	private String status;
	private String message;
	private ArrayList<UnpaidInvoices> invoices;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<UnpaidInvoices> getInvoices() {
		return invoices;
	}

	public void setInvoices(ArrayList<UnpaidInvoices> invoices) {
		this.invoices = invoices;
	}

}
