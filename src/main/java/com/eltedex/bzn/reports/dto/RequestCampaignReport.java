/*
 * Request naming the business and executive whose campaign report is wanted. Both ids are ints and
 * stay 0 until set.
 */
package com.eltedex.bzn.reports.dto;

public class RequestCampaignReport {
	private int businessId;
	private int executiveId;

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
}
