package com.eltedex.bzn.reports.dto;

import java.util.ArrayList;

/** Reply of getLoyaltyReport: status, the loyalty type, the total customer count as text and the stages. */
public class LoyaltyReportResponse {
	private String status;
	private String type;
	/**
	 * The total is kept as text; nothing here checks it against the customer counts of the stages.
	 */
	private String totalCustomer;
	private ArrayList<Loyalty> loyalty;

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public String getTotalCustomer() {
		return totalCustomer;
	}

	public ArrayList<Loyalty> getLoyalty() {
		return loyalty;
	}

}
