/*
 * Holds the same four keys as the cancel request, used to ask for one table's order. It has
 * setters only; an unset id stays 0 and an unset table or order stays null.
 */
package com.eltedex.bzn.kot.dto;

/** Request of getTableDetail: business, executive, table number and order id. */
public class RequestTableDetail {
	private int businessId;
	private int executiveId;
	private String tableNumber;
	private String orderId;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setExecutiveId(int executiveId) {
		this.executiveId = executiveId;
	}

	public void setTableNumber(String tableNumber) {
		this.tableNumber = tableNumber;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
