package com.eltedex.bzn.invoice.dto;

import java.util.ArrayList;

/** Reply of getInvoiceList: status, message and the invoices. */
public class InvoiceResponse {
	private String status;
	private String message;
	private ArrayList<Invoices> invoices;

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

	public ArrayList<Invoices> getInvoices() {
		return invoices;
	}

	public void setInvoices(ArrayList<Invoices> invoices) {
		this.invoices = invoices;
	}

}
