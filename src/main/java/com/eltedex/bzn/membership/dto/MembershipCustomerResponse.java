/*
 * Has getters only and no logic. getCustomers returns the held list itself, which is null if it
 * was never filled, so check it before use.
 */
package com.eltedex.bzn.membership.dto;

import java.util.ArrayList;

/** Reply of getMembershipCustomers/getCustomersOfMembership: status, message and the members. */
public class MembershipCustomerResponse {
	private String status;
	private String message;
	private ArrayList<Members> customers;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<Members> getCustomers() {
		return customers;
	}

}
