/*
 * Mutable holder naming an invoice to delete: business and executive ids as ints, plus the invoice
 * id and customer info as strings. The invoice id is a String here but an int in
 * RequestInvoiceDetail.
 */
package com.eltedex.bzn.invoice.dto;

public class RequestDeleteInvoice {
	private int businessId;
	private int executiveId;
	private String invoiceId;
	private String customerInfo;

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

	public String getInvoiceId() {
		return invoiceId;
	}

	public void setInvoiceId(String invoiceId) {
		this.invoiceId = invoiceId;
	}

	public String getCustomerInfo() {
		return customerInfo;
	}

	public void setCustomerInfo(String customerInfo) {
		this.customerInfo = customerInfo;
	}

}
