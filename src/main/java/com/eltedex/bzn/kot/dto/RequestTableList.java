/*
 * Write-only request with three setters. The order type is a free string that is not checked here,
 * and unset fields stay 0 or null.
 */
package com.eltedex.bzn.kot.dto;

/** Request of getTableList: business, executive and order type. */
public class RequestTableList {
	private int businessId;
	private int executiveId;
	private String orderType;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setExecutiveId(int executiveId) {
		this.executiveId = executiveId;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
}
