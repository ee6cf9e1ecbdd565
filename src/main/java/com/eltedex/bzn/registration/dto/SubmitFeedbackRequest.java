/*
 * A write-only feedback request: the caller fills the ids, the number, the ratings and the remarks
 * through setters, and nothing in the class reads them back.
 */
package com.eltedex.bzn.registration.dto;

import java.util.ArrayList;

/** Body of the customer feedback submit: ids, customer number, ratings and remarks. */
public class SubmitFeedbackRequest {
	private int businessId;
	private int roleId;
	private int executiveId;
	private String customerNumber;
	private ArrayList<QuestionList> ratings;
	private String remarks;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public void setExecutiveId(int executiveId) {
		this.executiveId = executiveId;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	/**
	 * The list reference itself is stored, not a copy, so later changes the caller makes to that
	 * list show up in this request.
	 */
	public void setRatings(ArrayList<QuestionList> ratings) {
		this.ratings = ratings;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
