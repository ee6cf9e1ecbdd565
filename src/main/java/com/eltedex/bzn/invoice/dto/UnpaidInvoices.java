package com.eltedex.bzn.invoice.dto;

/** One unpaid invoice row: order id, bill number, customer, amount, date and its row index in the list. */
public class UnpaidInvoices {
	private String orderId;
	private String billNo;
	private String contactInfo;
	private String customerName;
	private String billAmount;
	private String billDate;
	/**
	 * This is the only settable field. Callers store the row's position here, so it must be set
	 * again if the list is reordered.
	 */
	private int index;

	public String getOrderId() {
		return orderId;
	}

	public String getBillNo() {
		return billNo;
	}

	public String getContactInfo() {
		return contactInfo;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getBillAmount() {
		return billAmount;
	}

	public String getBillDate() {
		return billDate;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
