package com.eltedex.bzn.myaccount.dto;

import java.util.ArrayList;

/** Reply of myRequests: status and the requests of the business. */
public class MyRequestResponse {
	private String status;
	/**
	 * This is null unless filled in. Check it before iterating, even when status is set.
	 */
	private ArrayList<MyRequests> myRequests;

	public String getStatus() {
		return status;
	}

	public ArrayList<MyRequests> getMyRequests() {
		return myRequests;
	}
}
