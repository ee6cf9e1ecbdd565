/*
 * Groups a customer's comment entries with summary totals. Every field is read-only through
 * getters, and every total, including the visit count and sale amount, is kept as a String.
 * Callers must parse these values before doing arithmetic with them.
 */
package com.eltedex.bzn.registration.dto;

import java.util.ArrayList;

/** Reply of the customer comment log: status, message, the comments and the visit/loyalty totals. */
public class CommentsResponse {
	private String status;
	private String message;
	/**
	 * comments is null unless filled, so iterating it needs a null check.
	 */
	private ArrayList<Comments> comments;
	private String totalVisits;
	private String loyaltyValue;
	private String saleAmount;
	private String visitedSince;
	private String loyaltyType;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<Comments> getComments() {
		return comments;
	}

	public String getTotalVisits() {
		return totalVisits;
	}

	public String getLoyaltyValue() {
		return loyaltyValue;
	}

	public String getSaleAmount() {
		return saleAmount;
	}

	public String getVisitedSince() {
		return visitedSince;
	}

	public String getLoyaltyType() {
		return loyaltyType;
	}
}
