/*
 * Request body for deleting one customer: ListAdapter's delete task fills the business, executive
 * and customer ids, then converts the object to JSON for the deleteCustomer call. Ids that are
 * never set stay 0.
 */
package com.eltedex.bzn.customerlist.dto;

public class RequestDeleteCustomer {
	private int businessId;
	private int executiveId;
	private int customerId;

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
	public int getCustomerId() {
		return customerId;
	}
	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}
}
