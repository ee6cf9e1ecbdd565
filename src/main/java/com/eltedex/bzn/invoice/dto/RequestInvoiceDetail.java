/*
 * Mutable holder of three int ids, business, executive and invoice, identifying one invoice; each
 * is zero until set.
 */
package com.eltedex.bzn.invoice.dto;

public class RequestInvoiceDetail {
	private int businessId;
	private int executiveId;
	private int invoiceId;

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public int getExecutiveId() {
		return executiveId;
	}

	public void setExecutiveId(int executiveId) {
		this.executiveId = executiveId;
	}

	public int getInvoiceId() {
		return invoiceId;
	}

	public void setInvoiceId(int invoiceId) {
		this.invoiceId = invoiceId;
	}
	
}
